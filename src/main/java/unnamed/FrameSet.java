package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// An image of the platform; plain ones stand in for missing art.
public final class FrameSet {
  public Image data;

  public FrameSet(Image data) {
    this.data = data;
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
