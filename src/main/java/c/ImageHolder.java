package c;

// Slot for a fetched image; image is null until it has come.
public final class ImageHolder {
  public GameImage image;
}
