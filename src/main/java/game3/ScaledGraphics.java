/*
 * Wraps a MIDP Graphics and multiplies every logical coordinate and size by the shared static
 * scale before drawing, so callers work in unscaled units. The scale is 1 after initStatics and 0
 * after clearStatics. The thick-line and thick-rectangle methods draw one line per scale step so
 * outlines keep a visible width when scaled. Methods that call other wrapper methods, such as
 * fillRectWithColor, drawFrame and fillTiled, pass logical values through so that scaling happens
 * only once.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class ScaledGraphics
{

    public ScaledGraphics()
    {
    }

    public final void drawImage(Image image, int x, int y, int anchor)
    {
        int scx = x * scale;
        int scy = y * scale;
        graphics.drawImage(image.image, scx, scy, anchor);
    }

    public final void drawThickLine(int x1, int y1, int x2, int y2)
    {
        int scx1 = x1 * scale;
        int scy1 = y1 * scale;
        int scx2 = x2 * scale;
        int scy2 = y2 * scale;
        // Draws scale strokes. From the second stroke on, each is shifted diagonally, horizontally
        // and vertically, so with a scale of 2 the one-pixel line becomes a two-pixel-wide band.
        for(int i = 0; i < scale; i++)
        {
            graphics.drawLine(scx1 + i, scy1 + i, scx2 + i, scy2 + i);
            if(i <= 0)
                continue;
            graphics.drawLine(scx1 + i, scy1, scx2 + i, scy2);
            graphics.drawLine(scx1, scy1 + i, scx2, scy2 + i);
        }

    }

    public final void drawThickRect(int x, int y, int width, int height)
    {
        int scx = x * scale;
        int scy = y * scale;
        int scw = width * scale;
        int sch = height * scale;
        for(int i = 0; i < scale; i++)
            graphics.drawRect(scx + i, scy + i, scw - (i << 1), sch - (i << 1));

    }

    public final void drawRegion(Image image, int x, int y, int width, int height, int transform, 
            int dstX, int dstY, int anchor)
    {
        int scdx = dstX * scale;
        int scdy = dstY * scale;
        // Source coordinates are scaled too, so region offsets are given in logical units against
        // images held at the scaled resolution.
        int scx = x * scale;
        int scy = y * scale;
        int scw = width * scale;
        int sch = height * scale;
        graphics.drawRegion(image.image, scx, scy, scw, sch, transform, scdx, scdy, anchor);
    }

    public final void fillRect(int x, int y, int width, int height)
    {
        int scx = x * scale;
        int scy = y * scale;
        int scw = width * scale;
        int sch = height * scale;
        graphics.fillRect(scx, scy, scw, sch);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        int scx = x * scale;
        int scy = y * scale;
        int scw = width * scale;
        int sch = height * scale;
        int scaw = arcWidth * scale;
        int sach = arcHeight * scale;
        graphics.fillRoundRect(scx, scy, scw, sch, scaw, sach);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
    {
        int scx1 = x1 * scale;
        int scy1 = y1 * scale;
        int scx2 = x2 * scale;
        int scy2 = y2 * scale;
        int scx3 = x3 * scale;
        int scy3 = y3 * scale;
        graphics.fillTriangle(scx1, scy1, scx2, scy2, scx3, scy3);
    }

    public final int getOriginX()
    {
        // Integer division turns the device translation back into logical units and rounds down
        // any remainder.
        return graphics.getTranslateX() / scale;
    }

    public final int getOriginY()
    {
        return graphics.getTranslateY() / scale;
    }

    public final void setClipRect(int x, int y, int width, int height)
    {
        int scx = x * scale;
        int scy = y * scale;
        int scw = width * scale;
        int sch = height * scale;
        graphics.setClip(scx, scy, scw, sch);
    }

    public final void setColor(int color)
    {
        graphics.setColor(color);
    }

    public final void resetColor(int color)
    {
        graphics.setColor(0);
    }

    public final void translate(int x, int y)
    {
        int scx = x * scale;
        int scy = y * scale;
        graphics.translate(scx, scy);
    }

    // fills the map area outside the given rectangle
    public final void drawFrame(int x, int y, int width, int height, int color)
    {
        // The four strips are the full-width band above the rectangle, the band to its left, the
        // full band below it and the band to its right, all bounded by the map's pixel size.
        fillRectWithColor(0, 0, Game.map.widthTiles * GameMap.TILE, y, color);
        fillRectWithColor(0, y, x, Game.map.heightTiles * GameMap.TILE - y, color);
        fillRectWithColor(x, y + height, Game.map.widthTiles * GameMap.TILE - x, Game.map.heightTiles * GameMap.TILE - (y + height), color);
        fillRectWithColor(x + width, y, Game.map.widthTiles * GameMap.TILE - (x + width), height, color);
    }

    public final void fillRectWithColor(int x, int y, int w, int h, int color)
    {
        setColor(color);
        fillRect(x, y, w, h);
    }

    public final void fillTiled(int x, int y, int width, int height)
    {
        // setClipRect and drawImage scale: these stay in the caller's units
        int scx = x;
        int scy = y;
        int scw = width;
        int sch = height;
        // Re-reads the tile image size only when it changes, and uses it as the step of the tiling
        // loops.
        if(tileW != Image.getWidth(Util.tileImage.image))
            tileW = Image.getWidth(Util.tileImage.image);
        if(tileH != Image.getHeight(Util.tileImage.image))
            tileH = Image.getHeight(Util.tileImage.image);
        setClipRect(scx, scy, scw, sch);
        // Steps from the far corner back toward x and y, one tile per step, and keeps going a full
        // tile past the area so partial tiles at the edges are covered. Anchor 20 is TOP|LEFT, and
        // the clip trims the overhang.
        for(int ix = scx % tileW; ix < scw + tileW; ix += tileW)
        {
            for(int iy = scy % tileH; iy < sch + tileH; iy += tileH)
                drawImage(Util.tileImage, (scx + scw) - ix, (scy + sch) - iy, 20);

        }

        // Restores a full-screen clip in logical units, shifted back by the current translation so
        // that it lines up with the real screen.
        setClipRect(-getOriginX(), -getOriginY(), Game.screenWidth, Game.screenHeight);
    }

    public static void clearStatics()
    {
        scale = 0;
    }

    public Graphics graphics;
    public static int scale;
    private int tileW;
    private int tileH;

    static 
    {
        Static.regClass(9);
        initStatics();
    }

    public static void initStatics()
    {
        scale = 1;
    }
}
