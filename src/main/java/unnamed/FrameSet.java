package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// An image of the platform; plain ones stand in for missing art.
public final class FrameSet {
  public Image platformImage;

  public FrameSet(Image data) {
    this.platformImage = data;
  }

  public static FrameSet load(byte[] png) {
    return new FrameSet(Image.createImage(png, 0, png.length));
  }

  public static int getWidth(Object img) {
    return ((Image) img).getWidth();
  }

  public static int getHeight(Object img) {
    return ((Image) img).getHeight();
  }

  // a flat w x h image of one colour
  public static FrameSet plain(int w, int h, int rgb) {
    Image img = Image.createImage(w, h);
    Graphics g = img.getGraphics();
    g.setColor(rgb);
    g.fillRect(0, 0, w, h);
    return new FrameSet(img);
  }
}
