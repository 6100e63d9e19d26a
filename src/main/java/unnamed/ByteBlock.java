package unnamed;

// A frame sequence of an animation.
public final class ByteBlock {
  public byte[] values;

  public ByteBlock(byte[] values) {
    this.values = values;
  }
}
