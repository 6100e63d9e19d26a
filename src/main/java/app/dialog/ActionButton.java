package app.dialog;

// A soft-key or touch button: its caption and id; activating it tells its listener (a Panel or a Hud).
public final class ActionButton {
    public static int HEIGHT = 20;
    public String label;
    public int id, x, y;
    public Image bg;
    private final Object listener;

    public ActionButton(String label, int id) {
        this(label, id, null);
    }

    public ActionButton(String label, int id, Object listener) {
        this.label = label;
        this.id = id;
        this.listener = listener;
    }

    // places it (centre x, y), with a background and a caption
    public void configure(int x, int y, Image bg, String text) {
        this.x = x;
        this.y = y;
        this.bg = bg;
        // A null text keeps the caption given at construction.
        if (text != null)
            label = text;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public void activate() {
        // Only a Panel, a Hud or a TextField listener is told. Any other listener, or none, makes
        // activation do nothing. Panels and Huds get the button's id, with 0 as the second
        // argument.
        if (listener instanceof Panel)
            ((Panel) listener).onAction(id, 0);
        else if (listener instanceof Hud)
            ((Hud) listener).onAction(id, 0);
        else if (listener instanceof TextField)
            ((TextField) listener).activate();
    }

    // touch: a box with the caption
    public void paint(GameGraphics g) {
        g.setColor(0x334466);
        // The box is 60 wide and HEIGHT tall, centred on x, y. hit() tests the same rectangle, so
        // change both together.
        g.fillRect(x - 30, y - HEIGHT / 2, 60, HEIGHT);
        Font.white.draw(g, label, x, y - 7, 2, false);
    }

    public boolean hit() {
        return Ui.pointerIn(x - 30, y - HEIGHT / 2, 60, HEIGHT);
    }
}
