/*
 * Measures, word-wraps and draws text in one fixed colour.
 */
package unnamed;

import java.util.Vector;

// A coloured system font; anchor 0 left, 1 right, 2 centred.
public final class Font {
  public static Font current = new Font(javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL), 0x202020);
  private final javax.microedition.lcdui.Font font;
  private final int color;

  public Font(javax.microedition.lcdui.Font font, int color) {
    this.font = font;
    this.color = color;
  }

  public int width(String s) {
    return font.stringWidth(s);
  }

  // the text broken at spaces into lines at most w wide
  public String[] wrap(String s, int w) {
    Vector lines = new Vector();
    String line = "";
    int i = 0;
    // Greedy wrapping: words join the line until it would pass w, and a word wider than w alone
    // still gets a line of its own.
    while (i < s.length()) {
      int j = s.indexOf(' ', i);
      if (j < 0)
        j = s.length();
      String word = s.substring(i, j);
      String t = line.length() == 0 ? word : line + " " + word;
      // The empty-line check keeps an oversized first word from pushing an empty line.
      if (line.length() > 0 && width(t) > w) {
        lines.addElement(line);
        line = word;
      } else
        line = t;
      // This skips the space, so a run of spaces yields empty words.
      i = j + 1;
    }
    lines.addElement(line);
    String[] r = new String[lines.size()];
    lines.copyInto(r);
    return r;
  }

  public void draw(GameGraphics g, String s, int x, int y, int anchor, boolean shadow) {
    if (anchor == 1)
      x -= width(s);
    else if (anchor == 2)
      x -= width(s) / 2;
    g.g.setFont(font);
    g.g.setColor(color);
    // Anchor 20 is TOP|LEFT, and x was already shifted for right or centred text.
    g.g.drawString(s, x, y, 20);
  }
}
