/*
 * Wraps the MIDP Graphics that Game.paint stores in g before each frame's drawing, so it must be
 * set before any call. The two image calls draw nothing when the image or its handle is null, as
 * with a failed ImageUtil.create; the others pass straight through.
 */
package game;

import javax.microedition.lcdui.Graphics;

// The screen's Graphics as the game draws on it.
public final class GameGraphics
{
    public Graphics g;

    public final void drawImage(ImageUtil img, int x, int y, int anchor)
    {
        // A null handle here means the PNG bytes did not decode, so the draw is skipped rather
        // than failing.
        if (img != null && img.handle != null)
            g.drawImage(img.handle, x, y, anchor);
    }

    public final void drawRegion(ImageUtil img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor)
    {
        if (img != null && img.handle != null)
            g.drawRegion(img.handle, sx, sy, sw, sh, transform, x, y, anchor);
    }

    public final void setColor(int color)
    {
        g.setColor(color);
    }

    public final void fillRect(int x, int y, int w, int h)
    {
        g.fillRect(x, y, w, h);
    }

    public final void drawRect(int x, int y, int w, int h)
    {
        g.drawRect(x, y, w, h);
    }

    public final void setClip(int x, int y, int w, int h)
    {
        g.setClip(x, y, w, h);
    }

    public final void translate(int dx, int dy)
    {
        g.translate(dx, dy);
    }
}
