package unnamed;

// An image from the server, empty until it comes.
public final class ImageHolder {
  public FrameSet image;
}
