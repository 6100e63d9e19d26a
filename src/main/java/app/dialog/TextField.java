/*
 * A single-line edit box: handlePointer or activate gives it the focus, keyPressed then appends or
 * rubs out characters, and draw paints the box, the text (or the hint when empty) and a blinking
 * caret. Nothing here clears the focus but setFocused(false), so the owner must call it.
 */
package app.dialog;

import javax.microedition.lcdui.Canvas;

// An edit box: keys type into it while it has the focus (type 1: digits only).
public final class TextField {
    public int x, y;
    private final int width;
    public String label = "";
    public ActionButton editButton;
    public boolean hovered;
    private String text = "", hint = "";
    /**
     * A type of 0 accepts all printable characters; 1 limits input to digits.
     */
    private int maxLength = 100, type;
    private boolean focused;

    public TextField(int x, int y, int w) {
        this.x = x;
        this.y = y;
        this.width = w;
        editButton = new ActionButton("Edit", -2, this);
    }

    public static int getHeight() {
        return Ui.lineHeight + 6;
    }

    public void setMaxLength(int n) {
        maxLength = n;
    }

    public void setType(int t) {
        type = t;
    }

    public void setText(String s) {
        text = s == null ? "" : s;
    }

    public String getText() {
        return text;
    }

    public void setHint(String s) {
        hint = s;
    }

    public void setFocused(boolean f) {
        focused = f;
    }

    public boolean isFocused() {
        return focused;
    }

    public void draw(GameGraphics g) {
        g.setColor(focused ? 0xffffff : 0xcccccc);
        g.fillRect(x, y, width, getHeight());
        g.setColor(0x333333);
        g.drawRect(x, y, width - 1, getHeight() - 1);
        // An empty box shows its hint in the negative font instead of the text.
        boolean empty = text.length() == 0;
        (empty ? Font.negative : Font.main).draw(g, empty ? hint : text, x + 3, y + 3, 0, false);
        // The caret shows for six frames, then hides for six.
        if (focused && Ui.frameCount / 6 % 2 == 0) {
            g.setColor(0);
            // The caret sits just after the text, which starts at x + 3.
            g.fillRect(x + 4 + Font.main.width(text), y + 3, 1, Ui.lineHeight);
        }
    }

    public void drawCompact(GameGraphics g) {
        draw(g);
    }

    // digits and letters type, the clear key (-8) or backspace rubs out
    public void keyPressed(int code) {
        if (!focused)
            return;
        // Deletion is checked first; on empty text -8 and 8 fall through, and both are below 32
        // and outside the digit codes, so nothing is typed.
        if ((code == -8 || code == 8) && text.length() > 0)
            text = text.substring(0, text.length() - 1);
        else if (text.length() < maxLength && (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9 || type != 1 && code >= 32 && code < 127 && code != '*' && code != '#'))
            text += (char) code;
    }

    public void update() {
    }

    public void handlePointer() {
        hovered = Ui.pointerIn(x, y, width, getHeight());
        if (hovered && Ui.pointerPressed) {
            // The press is used up here so nothing else handles it.
            Ui.pointerPressed = false;
            activate();
        }
    }

    public void activate() {
        focused = true;
    }
}
