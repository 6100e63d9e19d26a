package game;

// A framed window with an optional title strip (the start screens', the dialogs', the tab pages'), and a list index's bounds.
public class Panel
{
    public void handleInput()
    {
    }

    public static ImageUtil backgroundImage;
    // the icon before a quest row (none here)
    public static ImageUtil questIcon;
    public static int[] palette = { 0x000000, 0x3a2a1a, 0x6a4a2a, 0xd0b080, 0x8a6a40 };

    // i kept within 0..max (wrap: past one end to the other)
    public static int clamp(int i, int max, boolean wrap)
    {
        if (i < 0)
            return wrap ? max : 0;
        if (i > max)
            return wrap ? 0 : max;
        return i;
    }

    public static void drawPanel(GameGraphics g, int x, int y, int w, int h, String title)
    {
        g.setColor(palette[1]);
        g.fillRect(x, y, w, h);
        g.setColor(palette[3]);
        g.drawRect(x, y, w - 1, h - 1);
        if (title != null)
        {
            g.setColor(palette[2]);
            g.fillRect(x + 1, y + 1, w - 2, Game.lineHeight);
            Font.standard.drawString(g, title, x + w / 2, y + 1, 2, true);
        }
    }
}
