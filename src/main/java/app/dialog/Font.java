/*
 * Wraps the platform's default font with one fixed colour per instance. It measures text, breaks
 * it into lines that fit a pixel width, and draws it with an anchor and an optional one-pixel
 * shadow.
 */
package app.dialog;

import java.util.Vector;

// Text in the phone's font: measure, wrap and draw.
public final class Font {
    /**
     * overlay and regular are the same instance as white, and positive is the same instance as
     * bonus.
     */
    public static final Font main = new Font(0x2a1a0a), white = new Font(0xffffff), overlay = white, regular = white,
            label = new Font(0xffe8a0), bonus = new Font(0x66ff66), positive = bonus, negative = new Font(0xff6666);
    private final int color;
    private final javax.microedition.lcdui.Font f = javax.microedition.lcdui.Font.getDefaultFont();

    private Font(int color) {
        this.color = color;
    }

    public int width(String s) {
        return f.stringWidth(s);
    }

    public int height() {
        return f.getHeight();
    }

    // lines of at most maxW pixels, broken at spaces and at \n
    public String[] wrap(String s, int maxW) {
        Vector out = new Vector();
        String line = "";
        int i = 0;
        // The loop runs while i ≤ length so the text after the last break is still taken; each
        // pass takes one word, up to the next space or newline.
        while (i <= s.length()) {
            int sp = i;
            while (sp < s.length() && s.charAt(sp) != ' ' && s.charAt(sp) != '\n')
                sp++;
            String word = s.substring(i, sp);
            String tried = line.length() == 0 ? word : line + " " + word;
            // A word moves to a new line only when the current line is not empty, so a single word
            // wider than maxW stays on its own line without being broken.
            if (line.length() > 0 && width(tried) > maxW) {
                out.addElement(line);
                line = word;
            } else
                line = tried;
            // A newline ends the line at once, even an empty one, so blank lines are kept; empty
            // input gives no lines at all.
            if (sp < s.length() && s.charAt(sp) == '\n') {
                out.addElement(line);
                line = "";
            }
            i = sp + 1;
        }
        if (line.length() > 0)
            out.addElement(line);
        String[] r = new String[out.size()];
        out.copyInto(r);
        return r;
    }

    // anchor 0 left, 2 centre, 3 right; outline draws a dark rim
    public void draw(GameGraphics g, String s, int x, int y, int anchor, boolean outline) {
        int a = (anchor == 2 ? javax.microedition.lcdui.Graphics.HCENTER : anchor == 3 ? javax.microedition.lcdui.Graphics.RIGHT
                : javax.microedition.lcdui.Graphics.LEFT) | javax.microedition.lcdui.Graphics.TOP;
        g.g.setFont(f);
        if (outline) {
            // The shadow is drawn first, in black, one pixel down and right, and the coloured text
            // is drawn over it.
            g.g.setColor(0);
            g.g.drawString(s, x + 1, y + 1, a);
        }
        g.g.setColor(color);
        g.g.drawString(s, x, y, a);
    }
}
