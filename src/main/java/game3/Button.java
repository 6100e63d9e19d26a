package game3;

// A command: a caption on a soft key or a touch button; activating it calls its target.
public final class Button {
    public static int buttonHeight = 22;
    public String label;
    public int id;
    public int param;
    public int width = 60;
    public int x = -1000;
    public int y = -1000;
    private ActionTarget listener;
    private SpriteSheet frame;
    private SpriteSheet iconSheet;
    private int iconFrame;

    public Button(String label, int id) {
        this(label, id, 0, null);
    }

    public Button(String label, int id, ActionTarget listener) {
        this(label, id, 0, listener);
    }

    public Button(String label, int id, int param, ActionTarget listener) {
        this.label = label;
        this.id = id;
        this.param = param;
        this.listener = listener;
    }

    // where a touch button stands (its centre), its frame art and caption
    public final void place(int x, int y, SpriteSheet frame, String caption) {
        this.x = x;
        this.y = y;
        this.frame = frame;
        this.label = caption;
        if (frame != null)
            width = frame.width;
    }

    public final void setIcon(SpriteSheet sheet, int unused, int frame) {
        iconSheet = sheet;
        iconFrame = frame;
    }

    public final boolean contains(int px, int py) {
        return px >= x - width / 2 && px < x + width / 2 && py >= y - buttonHeight / 2 && py < y + buttonHeight / 2;
    }

    // the listener, else the open prompt, the open dialog or the current screen
    public final void activate() {
        ActionTarget t = listener;
        if (t == null)
            t = Game.prompt != null ? Game.prompt : Game.dialog != null ? (ActionTarget) Game.dialog : Game.currentScreen;
        if (t != null)
            t.perform(id, param);
    }

    public final void draw(ScaledGraphics g) {
        if (frame != null)
            frame.drawFrame(0, x, y, 0, 3, g);
        else {
            g.setColor(0x5a3a1a);
            g.fillRect(x - width / 2, y - buttonHeight / 2, width, buttonHeight);
        }
        Font.labelFont.drawString(g, label, x, y, 3, true);
    }

    // a menu row: icon and caption
    public final void drawRow(ScaledGraphics g, int x, int y) {
        if (iconSheet != null)
            iconSheet.drawFrame(iconFrame, x, y + 6, 0, 6, g);
        Font.normal.drawString(g, label, x + (iconSheet != null ? 14 : 0), y, 0, false);
    }
}
