package c;

import javax.microedition.lcdui.Image;

// The engine's image: wraps the MIDP image.
public final class GameImage {
  public Image handle;

  public GameImage(Image handle) {
    this.handle = handle;
  }
}
