/*
 * Holds the map's tile grid and answers what lies under a pixel. setBounds marks rectangles
 * blocked in place, and draw paints the visible tiles as coloured squares.
 */
package game3;

// The map: tiles of 24 pixels, 0 open ground, 1 blocked, 2 water, 3 lava; -1 outside.
public final class GameMap {
    public static final int TILE = 24;
    public int widthTiles;
    public int heightTiles;
    public String name = "";
    private byte[] tiles = new byte[0];

    public final void load(String name, int w, int h, byte[] tiles) {
        this.name = name;
        widthTiles = w;
        heightTiles = h;
        this.tiles = tiles;
    }

    // the tile under a point in pixels
    public final int tileAt(int x, int y) {
        // Any point off the grid gives -1, so callers need not check the map's size first.
        if (x < 0 || y < 0 || x >= widthTiles * TILE || y >= heightTiles * TILE)
            return -1;
        // The grid is stored row by row: with widthTiles 10, pixel (50, 30) is row 1, column 2, so
        // index 12.
        return tiles[(y / TILE) * widthTiles + x / TILE];
    }

    // a rectangle in pixels that nobody walks through (an NPC's stall)
    public final void setBounds(int x, int y, int w, int h) {
        // Each tile the rectangle touches is blocked, up to its last pixel (y + h - 1); x 20 with
        // width 10 covers columns 0 and 1, and tiles off the map are skipped.
        for (int ty = y / TILE; ty <= (y + h - 1) / TILE; ty++)
            for (int tx = x / TILE; tx <= (x + w - 1) / TILE; tx++)
                if (tx >= 0 && ty >= 0 && tx < widthTiles && ty < heightTiles)
                    tiles[ty * widthTiles + tx] = 1;
    }

    public final void draw(ScaledGraphics g, int camX, int camY) {
        int[] colors = { 0x3c7a2a, 0x5a5046, 0x2a5aa0, 0xc04a1a };
        // Only the rows and columns the screen can show are visited, from the camera's tile to the
        // one at its far edge, stopping at the map's end.
        for (int ty = camY / TILE; ty <= (camY + Game.screenHeight) / TILE && ty < heightTiles; ty++)
            for (int tx = camX / TILE; tx <= (camX + Game.screenWidth) / TILE && tx < widthTiles; tx++) {
                int t = tiles[ty * widthTiles + tx];
                // t & 3 keeps the index within the four colours, and alternate tiles are lightened
                // to make a checkerboard.
                g.setColor(colors[t & 3] + ((tx + ty) % 2 == 0 ? 0x060606 : 0));
                g.fillRect(tx * TILE, ty * TILE, TILE, TILE);
            }
    }
}
