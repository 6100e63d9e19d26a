/*
 * Reveals wrapped text like a typewriter. init wraps the string to a width. advance uncovers two
 * characters of the current line per call. draw or drawAligned paints the finished lines plus the
 * partial current one. lineIndex and charIndex together form the reveal position.
 */
package game3;

public final class TextScroller
{
  public String[] lines;

  private Font font;

  private boolean ready = false;

  public int lineIndex = 0;

  private int charIndex = 0;

  private int x = 0;

  private int y = 0;

  private int width;

  private int left = 0;

  public final void init(String line, int ignored, int dx, int dy, int maxWidth, Font f)
  {
    font = f;
    x = dx;
    y = dy;
    width = maxWidth;
    // The width is clamped to the screen width minus 10 before wrapping.
    if (width > Game.screenWidth - 10)
      width = Game.screenWidth - 10;
    lines = f.wrap(line, width);
    left = x;
    ready = true;
    charIndex = 0;
    lineIndex = 0;
  }

  // shows the whole text at once if it is still scrolling, otherwise rewinds it
  public final boolean showAllOrRewind()
  {
    if (lineIndex < lines.length)
    {
      lineIndex = lines.length;
      charIndex = 0;
      // Returns false after jumping to the end and true after rewinding, so callers can tell which
      // happened.
      return false;
    }
    lineIndex = 0;
    charIndex = 0;
    return true;
  }

  public final void advance()
  {
    if ((ready) && (lineIndex < lines.length))
    {
      // Example: a 5-character line shows 2, then 4 characters; at 6 the line counts as done and
      // the next line starts at 0.
      charIndex += 2;
      if (charIndex >= lines[lineIndex].length())
      {
        charIndex = 0;
        ++lineIndex;
      }
    }
  }

  public final void draw(ScaledGraphics g)
  {
    int j = 0;
    // Lines before lineIndex are drawn whole, each Game.lineHeight below the last, starting at y.
    for (j = 0; j < lineIndex; ++j)
      font.drawString(g, lines[j], left, y + j * Game.lineHeight, 0, false);
    if (lineIndex < lines.length)
      font.drawString(g, lines[lineIndex].substring(0, charIndex), left, y + lineIndex * Game.lineHeight, 0, false);
  }

  public final void drawAligned(ScaledGraphics g, int alignment)
  {
    int j = 0;
    // Alignment 2 anchors each line at the horizontal middle of the width and passes 2 to
    // drawString; any other value draws from the left edge, the same as draw.
    if (alignment == 2)
    {
      for (j = 0; j < lineIndex; ++j)
        font.drawString(g, lines[j], left + width / 2, y + j * Game.lineHeight, 2, false);
      if (lineIndex < lines.length)
        font.drawString(g, lines[lineIndex].substring(0, charIndex), left + width / 2, y + lineIndex * Game.lineHeight, 2, false);
    }
    else
    {
      for (j = 0; j < lineIndex; ++j)
        font.drawString(g, lines[j], left, y + j * Game.lineHeight, 0, false);
      if (lineIndex < lines.length)
        font.drawString(g, lines[lineIndex].substring(0, charIndex), left, y + lineIndex * Game.lineHeight, 0, false);
    }
  }
}
