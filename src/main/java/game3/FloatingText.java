package game3;

// A number or a word rising over someone for a moment: damage, healing, loot.
public final class FloatingText extends Effect {
    public static final int TICKS = 20;
    public String text;
    private final Font font;
    private int ticks;

    // colour 0 good news, 2 bad news, else a title colour; id: whom it is about
    public FloatingText(String text, int x, int y, int color, int id) {
        this.text = text;
        posX = x;
        posY = y;
        code = id;
        // Any other colour, such as 1 for loot, takes the header font.
        font = color == 0 ? Font.positive : color == 2 ? Font.negative : Font.header;
    }

    public final void update() {
        // The text is removed on the 21st update. Until then it rises one pixel a tick, starting
        // 12 pixels above posY.
        if (++ticks > TICKS)
            removed = true;
    }

    public final void render(ScaledGraphics g) {
        font.drawString(g, text, posX, posY - 12 - ticks, 2, true);
    }
}
