package c;

// A source rectangle of a sprite sheet.
public final class SpriteRegion {
  public short x;
  public short y;
  public int width;
  public int height;
  public int id;

  public SpriteRegion(int x, int y, int width, int height, int id) {
    this.x = (short)x;
    this.y = (short)y;
    this.width = width;
    this.height = height;
    this.id = id;
  }
}
