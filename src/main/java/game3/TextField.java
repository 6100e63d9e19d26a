package game3;

// A text entry box. While it has the focus the keys typed on the phone go in (the emulator hands on the PC's
// characters as key codes); backspace or the clear key takes the last one out. Mode 1 takes digits only.
public final class TextField implements ActionTarget {
    // fire on the field: it takes the focus
    public Button cursor;
    // shown while the field is empty
    public String hint = "";
    public int x;
    public int y;
    // tapped this frame
    public boolean pressed;
    private int width;
    private int maxLength = 100;
    private int mode;
    private boolean focused;
    private String text = "";

    public TextField(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        cursor = new Button("", 0, this);
    }

    public static int lineHeight() {
        return Game.lineHeight + 4;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String s) {
        text = s == null ? "" : s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    public final void setMaxLength(int n) {
        maxLength = n;
        setText(text);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setFocus(boolean on) {
        focused = on;
    }

    public final boolean isFocused() {
        return focused;
    }

    public final void setLabel(String label) {
        hint = label;
    }

    // a key typed: it goes in, and a digit, * or # typed here moves nothing else
    public final void handleKey(int k) {
        if (!focused)
            return;
        if (k == 8 || k == -8) {
            if (text.length() > 0)
                text = text.substring(0, text.length() - 1);
            return;
        }
        if (k < 32 || k == 127 || (mode == 1 && (k < '0' || k > '9')))
            return;
        if (text.length() < maxLength)
            text += (char) k;
        if (k >= '0' && k <= '9')
            Game.consumeKey(k - '0');
        else if (k == '*')
            Game.consumeKey(10);
        else if (k == '#')
            Game.consumeKey(11);
    }

    public final void handleTouch() {
        if (Game.pointerClicked && Game.isPointerIn(x, y, width, lineHeight())) {
            Game.pointerClicked = false;
            pressed = true;
            activate();
        }
    }

    public final void update() {
        pressed = false;
    }

    public final void activate() {
        focused = true;
    }

    public final void perform(int id, int param) {
        activate();
    }

    // the box, the end of the text that fits, and a blinking caret while focused
    public final void draw(ScaledGraphics g) {
        int h = lineHeight();
        g.setColor(0x1a1008);
        g.fillRect(x, y, width, h);
        g.setColor(focused ? Util.palette[5] : Util.palette[4]);
        g.drawThickRect(x, y, width, h);
        if (text.length() == 0 && !focused) {
            Font.small.drawString(g, hint, x + 3, y + 2, 0, false);
            return;
        }
        String shown = text;
        while (shown.length() > 0 && Font.normal.stringWidth(shown) > width - 8)
            shown = shown.substring(1);
        Font.normal.drawString(g, shown, x + 3, y + 2, 0, false);
        if (focused && Game.tick / 4 % 2 == 0) {
            g.setColor(0xffffff);
            g.fillRect(x + 4 + Font.normal.stringWidth(shown), y + 3, 1, h - 6);
        }
    }
}
