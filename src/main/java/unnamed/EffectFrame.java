package unnamed;

// One tile placed in a frame: offset, mirror flag, layer (0 front) and tile index.
public final class EffectFrame {
  public short x, y;
  public byte flip, layer, tile;

  public EffectFrame(short x, short y, byte tile) {
    this.x = x;
    this.y = y;
    this.tile = tile;
  }
}
