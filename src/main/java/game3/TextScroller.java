package game3;

public final class TextScroller
{
  public String[] str;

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
    if (width > Game.screenWidth - 10)
      width = Game.screenWidth - 10;
    str = f.wrap(line, width);
    left = x;
    ready = true;
    charIndex = 0;
    lineIndex = 0;
  }

  // shows the whole text at once if it is still scrolling, otherwise rewinds it
  public final boolean isFinished()
  {
    if (lineIndex < str.length)
    {
      lineIndex = str.length;
      charIndex = 0;
      return false;
    }
    lineIndex = 0;
    charIndex = 0;
    return true;
  }

  public final void advance()
  {
    if ((ready) && (lineIndex < str.length))
    {
      charIndex += 2;
      if (charIndex >= str[lineIndex].length())
      {
        charIndex = 0;
        ++lineIndex;
      }
    }
  }

  public final void draw(ScaledGraphics g)
  {
    int i = y;
    int j = 0;
    int k = 0;
    for (j = 0; j < lineIndex; ++j)
      font.drawString(g, str[j], left, i + j * Game.lineHeight, 0, false);
    if (lineIndex < str.length)
      font.drawString(g, str[lineIndex].substring(0, charIndex), left, i + lineIndex * Game.lineHeight, 0, false);
  }

  public final void drawAligned(ScaledGraphics g, int alignment)
  {
    int i = y;
    int j = 0;
    int k = 0;
    if (alignment == 2)
    {
      for (j = 0; j < lineIndex; ++j)
        font.drawString(g, str[j], left + width / 2, i + j * Game.lineHeight, 2, false);
      if (lineIndex < str.length)
        font.drawString(g, str[lineIndex].substring(0, charIndex), left + width / 2, i + lineIndex * Game.lineHeight, 2, false);
    }
    else
    {
      for (j = 0; j < lineIndex; ++j)
        font.drawString(g, str[j], left, i + j * Game.lineHeight, 0, false);
      if (lineIndex < str.length)
        font.drawString(g, str[lineIndex].substring(0, charIndex), left, i + lineIndex * Game.lineHeight, 0, false);
    }
  }
}
