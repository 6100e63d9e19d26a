package game;

// A one-line text box: the keys typed are added, backspace takes the last one off.
public final class TextField
{
    public int x, y, width;
    private StringBuffer text = new StringBuffer();

    public TextField(int x, int y, int width)
    {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public static int getHeight()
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

    // a key typed: a character, or backspace (8, or the phone's clear key -8)
    public final void keyTyped(int keyCode)
    {
        if ((keyCode == 8 || keyCode == -8) && text.length() > 0)
            text.setLength(text.length() - 1);
        else if (keyCode >= 32 && keyCode < 0xffff)
            text.append((char) keyCode);
    }

    public final void draw(Graphics2 g)
    {
        g.setColor(0xf0e8d0);
        g.fillRect(x, y, width, getHeight());
        g.setColor(0);
        g.drawRect(x, y, width - 1, getHeight() - 1);
        String s = getText() + (Game.tick / 5 % 2 == 0 ? "|" : "");
        g.g.setFont(javax.microedition.lcdui.Font.getFont(0, 0, 8));
        g.g.drawString(s, x + 3, y + 2, 20);
    }
}
