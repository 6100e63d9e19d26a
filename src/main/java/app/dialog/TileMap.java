package app.dialog;

// The map: tiles of 24 pixels, 0 open ground, 1 blocked, 2 water, 3 lava; -1 outside.
public final class TileMap {
    public static final int TILE = 24;
    public int w, h;
    public byte[] tiles = new byte[0];

    public int tileAt(int x, int y) {
        if (x < 0 || y < 0 || x >= w * TILE || y >= h * TILE)
            return -1;
        return tiles[y / TILE * w + x / TILE];
    }
}
