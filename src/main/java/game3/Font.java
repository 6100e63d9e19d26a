/*
 * Pairs a small MIDP system font with a fixed colour, and builds the shared instances once.
 * drawString applies the alignment, then multiplies the logical position by ScaledGraphics.scale
 * before drawing. wrap splits text into lines for a given width, using stringWidth for measuring.
 */
package game3;

import javax.microedition.lcdui.Graphics;

// A coloured system font; align 0 left, 1 right, 2 centre, 3 centre on both axes.
public final class Font {
    public static Font header, labelFont, negative, normal, outlineFont,
            positive, small;
    private final javax.microedition.lcdui.Font font;
    private final int color;

    static {
        // All seven fonts use the small system face and differ only in boldness and colour.
        javax.microedition.lcdui.Font plain = javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL);
        javax.microedition.lcdui.Font bold = javax.microedition.lcdui.Font.getFont(0, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL);
        normal = new Font(plain, 0xffffff);
        header = new Font(bold, 0xffe08a);
        labelFont = new Font(bold, 0xffffff);
        outlineFont = new Font(bold, 0x000000);
        negative = new Font(plain, 0xff5050);
        positive = new Font(plain, 0x60ff60);
        small = new Font(plain, 0xd0d0d0);
    }

    public Font(javax.microedition.lcdui.Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int stringWidth(String s) {
        return font.stringWidth(s);
    }

    // with shadow, a dark copy is drawn one pixel down and right first
    public final void drawString(ScaledGraphics g, String s, int x, int y, int align, boolean shadow) {
        if (s == null)
            return;
        // For centring with a width of 40, x 120 becomes 100. Right alignment would make it 80.
        int w = stringWidth(s);
        if (align == 1)
            x -= w;
        else if (align == 2 || align == 3)
            x -= w / 2;
        // Only align 3 also raises y, by half the font height.
        if (align == 3)
            y -= font.getHeight() / 2;
        Graphics gr = g.graphics;
        gr.setFont(font);
        // Positions are scaled here, so the shadow's offset is one device pixel whatever the
        // scale.
        int scale = ScaledGraphics.scale;
        if (shadow) {
            gr.setColor(0);
            gr.drawString(s, x * scale + 1, y * scale + 1, Graphics.TOP | Graphics.LEFT);
        }
        gr.setColor(color);
        gr.drawString(s, x * scale, y * scale, Graphics.TOP | Graphics.LEFT);
    }

    // breaks the text into lines no wider than width, at spaces and at '\n'
    public final String[] wrap(String text, int width) {
        ObjectList out = new ObjectList();
        int start = 0;
        // The <= means text ending in '\n' yields a last empty line. "a\n" gives {"a", ""}, and
        // empty text gives one empty line.
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
            String line = "";
            int i = 0;
            while (i < para.length()) {
                int sp = para.indexOf(' ', i);
                String word = sp < 0 ? para.substring(i) : para.substring(i, sp);
                String next = line.length() == 0 ? word : line + " " + word;
                // A word is moved to a new line only if the line already holds something. A single
                // word wider than width is never split.
                if (line.length() > 0 && stringWidth(next) > width) {
                    out.add(line);
                    line = word;
                } else {
                    line = next;
                }
                // Two spaces in a row give an empty word, so "a  b" stays "a  b" with both spaces.
                i = sp < 0 ? para.length() : sp + 1;
            }
            out.add(line);
            if (nl < 0)
                break;
            start = nl + 1;
        }
        String[] lines = new String[out.size()];
        for (int i = 0; i < lines.length; i++)
            lines[i] = (String) out.get(i);
        return lines;
    }
}
