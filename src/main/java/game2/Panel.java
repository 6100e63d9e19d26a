package game2;

// A command: a caption on a soft key or a touch button; activating it calls the current screen's onCommand.
public final class Panel {
    public static int buttonHeight = 22;
    public String label;
    public int id;
    public int width = 60;
    public int x = -1000;
    public int y = -1000;
    private Image icon;
    // the screen whose onCommand it calls (else the current one)
    private Object listener;

    public Panel(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public Panel(String label, int id, Object listener) {
        this(label, id);
        this.listener = listener;
    }

    // where a touch button stands (its centre), its art and caption
    public final void place(int x, int y, Image icon, String label) {
        this.x = x;
        this.y = y;
        this.icon = icon;
        this.label = label;
        if (icon != null)
            width = icon.width;
    }

    public final boolean contains(int px, int py) {
        return px >= x - width / 2 && px < x + width / 2 && py >= y - buttonHeight / 2 && py < y + buttonHeight / 2;
    }

    public final void activate() {
        GameScreen s = listener instanceof GameScreen ? (GameScreen) listener : GameState.currentScreen;
        if (s != null)
            s.onCommand(id, 0);
    }

    public final void draw(ScaledGraphics g) {
        if (icon != null)
            g.drawImage(icon, x, y, 3);
        else {
            g.setColor(0x5a3a1a);
            g.fillRectScaled(x - width / 2, y - buttonHeight / 2, width, buttonHeight);
        }
        Font.textFont.drawString(g, label, x, y, 3, true);
    }
}
