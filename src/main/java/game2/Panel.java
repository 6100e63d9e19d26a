package game2;

// A command: a caption on a soft key or a touch button; activating it calls its listener, else the open dialog or the current screen.
public final class Panel {
    public static int buttonHeight = 22;
    public String label;
    public int id;
    public int width = 60;
    /**
     * Starts far off screen, so a panel never placed cannot be touched.
     */
    public int x = -1000;
    public int y = -1000;
    private Image icon;
    // what it calls (a screen, a dialog, a text field)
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
        // A half-open box round the centre. With width 60 at x 100, it covers 70..129.
        return px >= x - width / 2 && px < x + width / 2 && py >= y - buttonHeight / 2 && py < y + buttonHeight / 2;
    }

    public final void activate() {
        // Its own listener comes first, then the open dialog, then the current screen. Any other
        // kind of listener does nothing.
        Object l = listener != null ? listener : GameState.activeDialog != null ? (Object) GameState.activeDialog : GameState.currentScreen;
        if (l instanceof Widget)
            ((Widget) l).onAction(id, 0);
        else if (l instanceof TabPage)
            ((TabPage) l).onAction(id, 0);
        else if (l instanceof TextField)
            ((TextField) l).startEditing();
        else if (l instanceof GameScreen)
            ((GameScreen) l).onCommand(id, 0);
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
