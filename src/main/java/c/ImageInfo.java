package c;

import javax.microedition.lcdui.Image;

// Logical size of an image: its pixel size divided by the drawing scale.
public final class ImageInfo {
  public static int getWidth(Image img) {
    // Integer division: 61 px at scale 2 gives 30; a scale of 0 throws.
    return img.getWidth() / ScaledGraphics.scale;
  }

  public static int getHeight(Image img) {
    return img.getHeight() / ScaledGraphics.scale;
  }
}
