package c;

// One cell of a frame: a region drawn at an offset from the anchor, maybe mirrored.
public final class FrameCell {
  public short x;
  public short y;
  public byte regionIndex;
  public byte flip;
  public byte layer;

  public FrameCell(short x, short y, byte regionIndex) {
    this.x = x;
    this.y = y;
    this.regionIndex = regionIndex;
  }
}
