package game;

import javax.microedition.lcdui.Graphics;

// A font of the game over the phone's font: drawing with an alignment (0 left, 1 right, 2 or 3 centre) and an outline, and breaking text into lines.
public final class Font
{
    public static Font standard = new Font(javax.microedition.lcdui.Font.getFont(0, 0, 8), 0xffffff);
    // the tab pages': titles, added points, bonuses and maluses
    public static Font bold = new Font(javax.microedition.lcdui.Font.getFont(0, 1, 8), 0xffffff), accent = new Font(javax.microedition.lcdui.Font.getFont(0, 0, 8), 0xffe060),
            positive = new Font(javax.microedition.lcdui.Font.getFont(0, 0, 8), 0x60e060), negative = new Font(javax.microedition.lcdui.Font.getFont(0, 0, 8), 0xe06060);
    // the speech bubbles' text
    public static Font text = new Font(javax.microedition.lcdui.Font.getFont(0, 0, 8), 0x331c34);
    private final javax.microedition.lcdui.Font font;
    private final int color;

    public Font(javax.microedition.lcdui.Font font, int color)
    {
        this.font = font;
        this.color = color;
    }

    public final int getHeight()
    {
        return font.getHeight();
    }

    public final int stringWidth(String s)
    {
        return font.stringWidth(s);
    }

    public final void drawString(GameGraphics g2, String s, int x, int y, int align, boolean outline)
    {
        Graphics g = g2.g;
        // Any alignment of 2 or more centres; the anchor is always TOP, so y is the text's top.
        int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : align >= 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.setFont(font);
        if (outline)
        {
            // The outline is a black copy 1 px down and right, drawn first so the text covers it.
            g.setColor(0);
            g.drawString(s, x + 1, y + 1, anchor);
        }
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    // the text in lines at most width wide, broken at spaces and at '\n'
    public final String[] split(String text, int width)
    {
        ItemList lines = new ItemList();
        int start = 0;
        while (start < text.length())
        {
            int nl = text.indexOf('\n', start);
            int end = nl < 0 ? text.length() : nl;
            int cut = end;
            // Narrows the cut until it fits; it stops at one character, so a character wider than
            // width still makes progress.
            while (cut > start + 1 && font.substringWidth(text, start, cut - start) > width)
            {
                int sp = text.lastIndexOf(' ', cut - 1);
                // Breaks at the last space before the cut, else one character back; a space at
                // start is not used, which would give an empty line.
                cut = sp > start ? sp : cut - 1;
            }
            lines.add(text.substring(start, cut));
            // The space or newline at the break is dropped; two newlines in a row give an empty
            // line, and an empty text gives no lines.
            start = cut < text.length() && (text.charAt(cut) == ' ' || text.charAt(cut) == '\n') ? cut + 1 : cut;
        }
        String[] r = new String[lines.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = (String) lines.get(i);
        return r;
    }
}
