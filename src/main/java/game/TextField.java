package game;

// A one-line text box: when focused, the keys typed are added (digits only in number mode), backspace takes the last one off.
public final class TextField
{
    public int x, y, width;
    // the caption shown when empty (touch), and the centre soft key that edits it
    public String prompt = "";
    public Command command;
    public boolean editing;
    private StringBuffer text = new StringBuffer();
    private int maxLength = 100, inputMode;
    private boolean focused;

    public TextField(int x, int y, int width)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        command = new Command(Constants.editText, 0, this);
    }

    public static int height()
    {
        return Game.lineHeight + 4;
    }

    public final String getText()
    {
        return text.toString();
    }

    public final void setText(String s)
    {
        text = new StringBuffer(s);
    }

    public final void setMaxLength(int n)
    {
        maxLength = n;
    }

    // 1: digits only
    public final void setInputMode(int mode)
    {
        inputMode = mode;
    }

    // the form's field label: the form (DialogBox.draw) draws it, not the field
    public final void setLabel(String s)
    {
    }

    public final void setFocused(boolean f)
    {
        focused = f;
    }

    public final boolean isFocused()
    {
        return focused;
    }

    // fire on it: the keys now type into it
    public final void openEditor()
    {
        focused = true;
    }

    // a key typed: a character, or backspace (8, or the phone's clear key -8)
    public final void keyTyped(int keyCode)
    {
        if ((keyCode == 8 || keyCode == -8) && text.length() > 0)
            text.setLength(text.length() - 1);
        else if (keyCode >= 32 && keyCode < 0xffff && text.length() < maxLength && (inputMode != 1 || keyCode >= '0' && keyCode <= '9'))
            text.append((char) keyCode);
    }

    public final void keyPressed(int keyCode)
    {
        keyTyped(keyCode);
    }

    public final void update()
    {
    }

    public final void handleTouch()
    {
        if (Game.pointerPressed && Game.isPointerInside(x, y, width, height()))
            focused = true;
    }

    public final void drawScrolled(GameGraphics g)
    {
        draw(g);
    }

    public final void draw(GameGraphics g)
    {
        g.setColor(focused ? 0xfff8e0 : 0xc8c0a8);
        g.fillRect(x, y, width, height());
        g.setColor(0);
        g.drawRect(x, y, width - 1, height() - 1);
        String s = getText() + (focused && Game.tick / 5 % 2 == 0 ? "|" : "");
        g.g.setFont(javax.microedition.lcdui.Font.getFont(0, 0, 8));
        g.g.drawString(s, x + 3, y + 2, 20);
    }
}
