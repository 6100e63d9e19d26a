package game2;

// A number or a word rising over someone for a moment: damage, healing, loot.
public final class FloatingText extends ActorBase {
    public static final int TICKS = 20;
    private static final javax.microedition.lcdui.Font BOLD = javax.microedition.lcdui.Font.getFont(0, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL);
    private static final Font GOOD = new Font(BOLD, 0x60ff60), BAD = new Font(BOLD, 0xff5040), TITLE = new Font(BOLD, 0xffe060);
    public final String text;
    private final Font font;
    private int ticks;

    // colour 0 good news, 2 bad news, else the title colour; id: whom it is about
    public FloatingText(String text, int x, int y, int color, int id) {
        this.text = text;
        posX = x;
        posY = y;
        entityId = id;
        font = color == 0 ? GOOD : color == 2 ? BAD : TITLE;
    }

    public final void update() {
        if (++ticks > TICKS)
            removed = true;
    }

    public final void draw(ScaledGraphics g) {
        font.drawString(g, text, posX, posY - 12 - ticks, 2, true);
    }
}
