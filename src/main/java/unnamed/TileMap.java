/*
 * Holds a map as a row-major byte grid of 24-pixel tiles. Pixel lookups divide by the tile size,
 * place marks every tile an area touches as blocked, and draw fills each tile with its kind's
 * colour.
 */
package unnamed;

// The map: tiles of 24 pixels (0 open, 1 blocked, 2 water, 3 lava).
public final class TileMap {
  public static final int TILE = 24;
  public String name;
  public int w, h;
  public byte[] tiles;

  public TileMap(String name, int w, int h, byte[] tiles) {
    this.name = name;
    this.w = w;
    this.h = h;
    this.tiles = tiles;
  }

  // 1 blocked, -1 off the map
  public int tileAt(int x, int y) {
    if (x < 0 || y < 0 || x >= w * TILE || y >= h * TILE)
      return -1;
    // Pixel (50, 30) falls in tile column 2, row 1, so its index is w + 2.
    return tiles[(y / TILE) * w + x / TILE];
  }

  // blocks an area
  public void place(int x, int y, int bw, int bh) {
    for (int ty = y / TILE; ty <= (y + bh - 1) / TILE; ty++)
      for (int tx = x / TILE; tx <= (x + bw - 1) / TILE; tx++)
        if (tx >= 0 && ty >= 0 && tx < w && ty < h)
          tiles[ty * w + tx] = 1;
  }

  public void draw(GameGraphics g) {
    int[] colors = { 0x5a9a40, 0x606060, 0x3070c0, 0xd04010 };
    for (int ty = 0; ty < h; ty++)
      for (int tx = 0; tx < w; tx++) {
        // The & 3 keeps any byte value inside the four colours.
        g.setColor(colors[tiles[ty * w + tx] & 3]);
        g.fillRect(tx * TILE, ty * TILE, TILE, TILE);
      }
  }
}
