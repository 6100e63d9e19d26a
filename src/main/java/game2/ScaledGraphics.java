/*
 * Draws onto a MIDP Graphics in logical units by multiplying every coordinate and size by the
 * static scale, so callers lay out at base resolution. Line and rectangle outlines are thickened
 * to match the scale. fillTiled repeats the tile image inside a clipped area and then reopens the
 * clip to the full screen. drawFrame paints the map area outside a window. Scale is static and
 * shared by all instances; class initialization sets it to 1.
 */
package game2;

import javax.microedition.lcdui.Graphics;

// Wrapper for Graphics that applies pixel upsampling scale
public final class ScaledGraphics {

    private int cachedTileW;
    private int cachedTileH;

    public final void drawImage(Image img, int x, int y, int anchor) {
        graphics.drawImage(img.data, x * scale, y * scale, anchor);
    }

    /**
     * Thickens the line: each offset draws it shifted diagonally, and from offset 1 on also
     * shifted only right and only down. With scale 2 this gives copies at (0,0), (1,1), (1,0) and
     * (0,1), a 2-pixel band.
     */
    public final void drawLineScaled(int x1, int y1, int x2, int y2) {
        for (int offset = 0; offset < scale; offset++) {
            graphics.drawLine(x1 * scale + offset,
                    y1 * scale + offset,
                    x2 * scale + offset,
                    y2 * scale + offset);
            if (offset > 0) {
                graphics.drawLine(x1 * scale + offset, y1 * scale,
                        x2 * scale + offset, y2 * scale);
                graphics.drawLine(x1 * scale, y1 * scale + offset,
                        x2 * scale, y2 * scale + offset);
            }
        }
    }

    /**
     * Draws one outline per offset, each inset by offset on every side and 2*offset narrower,
     * giving a border scale pixels thick inside the scaled rectangle.
     */
    public final void drawRectScaled(int x, int y, int w, int h) {
        for (int offset = 0; offset < scale; offset++) {
            graphics.drawRect(x * scale + offset,
                    y * scale + offset,
                    (w * scale) - (offset << 1),
                    (h * scale) - (offset << 1));
        }
    }

    public final void drawRegion(Image img, int sx, int sy, int sw, int sh,
            int dir, int x, int y, int anchor) {
        graphics.drawRegion(img.data,
                sx * scale, sy * scale, sw * scale, sh * scale,
                dir,
                x * scale, y * scale, anchor);
    }

    public final void fillRectScaled(int x, int y, int w, int h) {
        graphics.fillRect(x * scale, y * scale,
                w * scale, h * scale);
    }

    public final void fillRoundRectScaled(int x, int y, int w, int h,
            int radX, int radY) {
        graphics.fillRoundRect(x * scale, y * scale,
                w * scale, h * scale, radX * scale, radY * scale);
    }

    public final void fillTriangleScaled(int x1, int y1, int x2, int y2,
            int x3, int y3) {
        graphics.fillTriangle(x1 * scale, y1 * scale,
                x2 * scale, y2 * scale,
                x3 * scale, y3 * scale);
    }

    /**
     * Integer division truncates, so a translation that is not a multiple of scale loses its
     * remainder.
     */
    public final int getOffsetX() {
        return graphics.getTranslateX() / scale;
    }

    public final int getOffsetY() {
        return graphics.getTranslateY() / scale;
    }

    public final void setClipScaled(int x, int y, int w, int h) {
        graphics.setClip(x * scale, y * scale, w * scale, h * scale);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void resetColor(int color) {
        graphics.setColor(0);
    }

    public final void translateScaled(int dx, int dy) {
        graphics.translate(dx * scale, dy * scale);
    }
    
    /**
     * Covers the map area, cols*TILE by rows*TILE, outside the window (x, y, w, h) with four
     * bands: full width above it, left of it down to the bottom, below it from x rightward, and
     * right of it at its height.
     */
    public final void drawFrame(int x, int y, int w, int h, int color) {
        drawFilledRect(0, 0, GameState.map.cols * TileMap.TILE, y, color);
        drawFilledRect(0, y, x, GameState.map.rows * TileMap.TILE - y, color);
        drawFilledRect(x, y + h, GameState.map.cols * TileMap.TILE - x, (GameState.map.rows * TileMap.TILE) - (y + h), color);
        drawFilledRect(x + w, y, (GameState.map.cols * TileMap.TILE) - (x + w), h, color);
    }

    public final void drawFilledRect(final int x, final int y, final int w, final int h, final int clr) {
        setColor(clr);
        fillRectScaled(x, y, w, h);
    }


    public final void fillTiled(int x, int y, int w, int h) {
   
        // The cached tile size is refreshed whenever the current tile image reports a different
        // width or height.
        if (cachedTileW != Image.widthOf(Images.tileImage.data)) {
            cachedTileW = Image.widthOf(Images.tileImage.data);
        }
        if (cachedTileH != Image.heightOf(Images.tileImage.data)) {
            cachedTileH = Image.heightOf(Images.tileImage.data);
        }
        final int offX = x % cachedTileW;
        final int offY = y % cachedTileH;
        setClipScaled(x, y, w, h);
        // Tiles are placed backwards from the bottom-right at x + w - i, stepping one tile until
        // an extra tile past w is covered, and the clip trims the overhang. With tile width 16, x
        // 20 and w 40, offX is 4 and columns land at 56, 40, 24 and 8. Anchor 20 is TOP|LEFT.
        for (int i = offX; i < w + cachedTileW; i += cachedTileW) {
            for (int j = offY; j < h + cachedTileH; j += cachedTileH) {
                drawImage(Images.tileImage, x + w - i, y + h - j, 20);
            }
        }
        // Negating the translation in logical units puts the clip origin at the screen's top-left,
        // restoring a full-screen clip.
        setClipScaled(-getOffsetX(), -getOffsetY(), GameState.screenWidth, GameState.screenHeight);
    }

    // The raw Graphics object this wraps
    public Graphics graphics;

    // Scale factor
    public static int scale;

    public static void clearStatics() {
        scale = 0;
    }

    public static void initStatics() {
        scale = 1;
    }

    static {
        Static.regClass(9);
        initStatics();
    }

}
