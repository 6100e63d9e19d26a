/*
 * Draws a bubble of wrapped text whose width is clamped to 20 to 100 px, centred on a point with
 * its bottom at a base y. It has a two-colour border, corner tiles and a pointer above or below.
 * setText prepares the lines, height and lifetime. draw slides the bubble up into place, and
 * isExpired counts the lifetime down.
 */
package game3;

public final class SpeechBubble extends ListScroller
{

    public static Image tiles[];
    private int width;
    private int lifeTicks;
    public int height;
    public String lines[];
    public String text;
    private int centerX;
    private int baseY;
    public int pointerMode;
    private boolean autoClose;
    private int fadeTicks;
    private int colors[];

    public SpeechBubble()
    {
        pointerMode = 0;
        autoClose = true;
        centerX = Game.centerX;
        baseY = Game.centerY;
        // Dark outer border first, light fill second.
        colors = (new int[] {
            0xff331c34, 0xffffbe6c
        });
    }

    public final void setText(String message, boolean closeWhenDone)
    {
        autoClose = closeWhenDone;
        String trimmed = message.trim();
        width = Font.normal.stringWidth(trimmed);
        // A 150 px message becomes 100 wide and a 12 px one becomes 20, before wrapping.
        if(width > 100)
            width = 100;
        else
        if(width < 20)
            width = 20;
        fadeTicks = 8;
        text = trimmed;
        lines = Font.normal.wrap(trimmed, width);
        height = lines.length * Game.lineHeight;
        // Up to two lines live 80 calls of isExpired; longer text lives 140.
        if(lines.length <= 2)
            lifeTicks = 80;
        else
            lifeTicks = 140;
    }

    public final void draw(ScaledGraphics g)
    {
        // Falls 8, 6, 4, 2, 0 by 2 per draw, lowering the top by that much, so the bubble first
        // appears 6 px low and rises into place over three more draws.
        if(fadeTicks > 0)
            fadeTicks -= 2;
        try
        {
            int top = (baseY - height) + fadeTicks;
            int left = centerX - width / 2;
            g.setColor(colors[0]);
            // Two crossed dark rectangles form a frame with cut corners 3 px outside the text
            // area. The light pair inside is 1 px smaller, and 3x3 pieces of tiles[0] fill the
            // corners.
            g.fillRect(left - 3, top, width + 6, height);
            g.fillRect(left, top - 3, width, height + 6);
            g.setColor(colors[1]);
            g.fillRect(left, top - 2, width, height + 4);
            g.fillRect(left - 2, top, width + 4, height);
            g.drawRegion(tiles[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
            g.drawRegion(tiles[0], 0, 3, 3, 3, 0, (left + width), top - 3, 0);
            g.drawRegion(tiles[0], 0, 9, 3, 3, 0, left - 3, (top + height), 0);
            g.drawRegion(tiles[0], 0, 6, 3, 3, 0, (left + width), (top + height), 0);
            // Mode 1 draws a transformed 7x7 pointer above the bubble; any other mode draws
            // tiles[1] below it.
            if(pointerMode == 1)
                g.drawRegion(tiles[1], 0, 0, 7, 7, 3, (left + width / 2) - 3, top - 9, 0);
            else
                g.drawImage(tiles[1], (left + width / 2) - 3, (top + height) + 2, 0);
            if(lines != null)
            {
                for(int row = 0; row < lines.length; row++)
                    Font.normal.drawString(g, lines[row], (left + width / 2), (top + 1) + row * Game.lineHeight, 2, false);

            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void setPosition(int x, int y)
    {
        centerX = x;
        baseY = y;
    }

    public final boolean isExpired()
    {
        // Each call uses up one tick of lifetime. With autoClose off, this never reports expiry.
        lifeTicks--;
        if(lifeTicks <= 0 && autoClose)
            return true;
        else
            return false;
    }

    public static void clearStatics()
    {
        tiles = null;
    }

    static 
    {
        // Registers class id 77 and allocates the two image slots, which stay null until assigned;
        // clearStatics drops the array.
        Static.regClass(77);
        initStatics();
    }

  public static void initStatics() {
        tiles = new Image[2];
  }
}
