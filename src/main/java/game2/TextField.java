package game2;

// A text entry box: while focused the typed key codes go in (backspace takes one out); input type 1 takes digits only.
public final class TextField {
    public int x, y;
    // fire on the field: it takes the focus
    public Panel focusButton = new Panel("", 0, this);
    // shown while the field is empty
    public String prompt = "";
    // tapped this frame
    public boolean editing;
    private final int width;
    private int maxLength = 100, inputType;
    private boolean focused;
    private String text = "";

    public TextField(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public static int fieldHeight() {
        return GameState.lineHeight + 4;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String s) {
        // s must not be null. Longer text is cut to maxLength.
        text = s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    public final void setFocused(boolean on) {
        focused = on;
    }

    public final void setMaxLength(int n) {
        // A smaller limit does not shorten text already in the field.
        maxLength = n;
    }

    public final void setInputType(int type) {
        inputType = type;
    }

    public final void setHint(String hint) {
        prompt = hint;
    }

    public final void startEditing() {
        focused = true;
        editing = true;
    }

    public final void tick() {
        // Cleared every tick, so editing is true only on the frame that startEditing ran.
        editing = false;
    }

    // a tap on the field gives it the focus
    public final void checkPointer() {
        if (GameState.clicked && GameState.hit(x, y, width, fieldHeight())) {
            GameState.clicked = false;
            startEditing();
        }
    }

    public final boolean isFocused() {
        return focused;
    }

    // a key typed: it goes in, and a digit, * or # typed here moves nothing else
    public final void keyPressed(int k) {
        if (!focused)
            return;
        // Both 8 and -8 count as backspace. On an empty field it does nothing.
        if (k == 8 || k == -8) {
            if (text.length() > 0)
                text = text.substring(0, text.length() - 1);
            return;
        }
        // Control codes and 127 are dropped. With input type 1, everything but 0-9 is dropped too.
        if (k < 32 || k == 127 || (inputType == 1 && (k < '0' || k > '9')))
            return;
        // At the limit the character is ignored, but its game key is still cleared below.
        if (text.length() < maxLength)
            text += (char) k;
        if (k >= '0' && k <= '9')
            GameState.keys[k - '0'] = false;
        else if (k == '*' || k == '#')
            GameState.keys[k == '*' ? 10 : 11] = false;
    }

    // the box, the end of the text that fits, and a blinking caret while focused
    public final void paint(ScaledGraphics g) {
        int h = fieldHeight();
        g.setColor(0x1a1008);
        g.fillRectScaled(x, y, width, h);
        g.setColor(WindowFrame.colors[focused ? 5 : 4]);
        g.drawRectScaled(x, y, width, h);
        if (text.length() == 0 && !focused) {
            Font.hintFont.drawString(g, prompt, x + 3, y + 2, 0, false);
            return;
        }
        String shown = text;
        // Drops characters from the front until the rest fits, so the end where the caret sits
        // stays in view.
        while (shown.length() > 0 && Font.standard.stringWidth(shown) > width - 8)
            shown = shown.substring(1);
        Font.standard.drawString(g, shown, x + 3, y + 2, 0, false);
        // The caret is on for four frames, then off for four.
        if (focused && GameState.frame / 4 % 2 == 0) {
            g.setColor(0xffffff);
            g.fillRectScaled(x + 4 + Font.standard.stringWidth(shown), y + 3, 1, h - 6);
        }
    }
}
