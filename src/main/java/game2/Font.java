/*
 * Pairs a MIDP font with a colour, to draw text on ScaledGraphics and to break text into lines.
 * The static block builds the shared plain and bold small fonts once, when the class loads.
 * drawString shifts x and y by the alignment, then multiplies them by ScaledGraphics.scale before
 * drawing. wrap cuts the text at each newline first and hands each piece to wrapLine, which breaks
 * it at spaces by measured width.
 */
package game2;

import javax.microedition.lcdui.Graphics;

// A coloured system font; align 0 left, 1 right, 2 centre, 3 centre on both axes.
public final class Font {
    public static Font standard, labelFont, textFont, hintFont, positive, negative;
    private final javax.microedition.lcdui.Font font;
    private final int color;

    static {
        javax.microedition.lcdui.Font plain = javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL);
        javax.microedition.lcdui.Font bold = javax.microedition.lcdui.Font.getFont(0, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL);
        standard = new Font(plain, 0xffffff);
        labelFont = new Font(bold, 0x000000);
        textFont = new Font(bold, 0xffffff);
        hintFont = new Font(plain, 0xd0d0d0);
        positive = new Font(plain, 0x60e060);
        negative = new Font(plain, 0xff5050);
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

    // with outline, a dark copy is drawn one pixel down and right first
    public final void drawString(ScaledGraphics g, String s, int x, int y, int align, boolean outline) {
        if (s == null)
            return;
        // With align 2, a width of 40 and x 100, drawing starts at x 80. Align 3 also lifts y by
        // half the font height.
        int w = stringWidth(s);
        if (align == 1)
            x -= w;
        else if (align == 2 || align == 3)
            x -= w / 2;
        if (align == 3)
            y -= font.getHeight() / 2;
        Graphics gr = g.graphics;
        gr.setFont(font);
        // Only the coordinates are scaled, so the outline's offset of 1 is always one device
        // pixel, whatever the scale.
        int s1 = ScaledGraphics.scale;
        if (outline) {
            gr.setColor(0);
            gr.drawString(s, x * s1 + 1, y * s1 + 1, Graphics.TOP | Graphics.LEFT);
        }
        gr.setColor(color);
        gr.drawString(s, x * s1, y * s1, Graphics.TOP | Graphics.LEFT);
    }

    // breaks the text into lines no wider than width, at spaces and at each '\n'
    public final String[] wrap(String text, int width) {
        ObjectList out = new ObjectList();
        int nl;
        // Every piece adds at least one line, so "a\n\nb" wraps to "a", "", "b".
        while ((nl = text.indexOf('\n')) >= 0) {
            String[] part = wrapLine(text.substring(0, nl), width);
            for (int j = 0; j < part.length; j++)
                out.add(part[j]);
            text = text.substring(nl + 1);
        }
        String[] part = wrapLine(text, width);
        for (int j = 0; j < part.length; j++)
            out.add(part[j]);
        String[] lines = new String[out.size()];
        for (int j = 0; j < lines.length; j++)
            lines[j] = (String) out.get(j);
        return lines;
    }

    private String[] wrapLine(String text, int width) {
        ObjectList out = new ObjectList();
        String line = "";
        int i = 0;
        while (i < text.length()) {
            int sp = text.indexOf(' ', i);
            String word = sp < 0 ? text.substring(i) : text.substring(i, sp);
            String next = line.length() == 0 ? word : line + " " + word;
            // The check needs a non-empty line, so a word wider than width is kept whole on its
            // own line rather than split.
            if (line.length() > 0 && stringWidth(next) > width) {
                out.add(line);
                line = word;
            } else
                line = next;
            // Two spaces in a row yield an empty word, which is joined with its space, so runs of
            // spaces are kept inside a line.
            i = sp < 0 ? text.length() : sp + 1;
        }
        // The last line is added even when empty, so an empty text still gives one line.
        out.add(line);
        String[] lines = new String[out.size()];
        for (int j = 0; j < lines.length; j++)
            lines[j] = (String) out.get(j);
        return lines;
    }
}
