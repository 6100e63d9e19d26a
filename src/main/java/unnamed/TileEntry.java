package unnamed;

// One tile of a sheet: its region, read as x, y, w, h, id.
public final class TileEntry {
  public short x, y;
  public int width, height;

  public TileEntry(int x, int y, int w, int h, int id) {
    this.x = (short) x;
    this.y = (short) y;
    this.width = w;
    this.height = h;
  }
}
