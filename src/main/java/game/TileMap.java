package game;

// The map: tiles of 24 pixels, 0 open ground, 1 blocked, 2 water, 3 lava; -1 outside.
public final class TileMap
{
    public static final int TILE = 24;
    public int cols, rows;
    public String name = "";
    private byte[] tiles = new byte[0];

    public final void load(String name, int cols, int rows, byte[] tiles)
    {
        this.name = name;
        this.cols = cols;
        this.rows = rows;
        this.tiles = tiles;
    }

    // the tile under a point in pixels
    public final int getTile(int x, int y)
    {
        if (x < 0 || y < 0 || x >= cols * TILE || y >= rows * TILE)
            return -1;
        // Row-major by tile, e.g. x 50, y 30 with 10 columns gives tile 1 * 10 + 2 = 12. Points
        // off the map never index the array.
        return tiles[(y / TILE) * cols + x / TILE];
    }

    // what stands on a box of the map (an NPC's stall) blocks its tiles
    public final void blockArea(int x, int y, int w, int h)
    {
        // A box covers every tile it reaches into, clamped to the map, e.g. x 20, w 10 covers
        // tiles 0 and 1 (29 / 24 = 1).
        for (int ty = Math.max(0, y / TILE); ty <= (y + h - 1) / TILE && ty < rows; ty++)
            for (int tx = Math.max(0, x / TILE); tx <= (x + w - 1) / TILE && tx < cols; tx++)
                tiles[ty * cols + tx] = 1;
    }

    public final void draw(GameGraphics g, int camX, int camY)
    {
        int[] colors = { 0x3c7a2a, 0x5a5046, 0x2a5aa0, 0xc04a1a };
        for (int ty = camY / TILE; ty <= (camY + Game.screenHeight) / TILE && ty < rows; ty++)
            for (int tx = camX / TILE; tx <= (camX + Game.screenWidth) / TILE && tx < cols; tx++)
            {
                int t = tiles[ty * cols + tx];
                // t & 3 keeps the index within the four colours; every other tile is lightened by
                // 0x060606 as a checkerboard.
                g.setColor(colors[t & 3] + ((tx + ty) % 2 == 0 ? 0x060606 : 0));
                g.fillRect(tx * TILE, ty * TILE, TILE, TILE);
            }
    }
}
