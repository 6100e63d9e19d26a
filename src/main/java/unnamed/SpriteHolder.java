package unnamed;

// A sheet from the server, empty until it comes.
public final class SpriteHolder {
  public FrameSet frames;
}
