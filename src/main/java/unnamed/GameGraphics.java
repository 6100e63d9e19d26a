package unnamed;

import javax.microedition.lcdui.Graphics;

// The game's drawing surface: the platform's Graphics with FrameSet drawing.
public final class GameGraphics {
  public Graphics g;

  public GameGraphics(Graphics g) {
    this.g = g;
  }

  public void setColor(int rgb) {
    g.setColor(rgb);
  }

  public void fillRect(int x, int y, int w, int h) {
    g.fillRect(x, y, w, h);
  }

  public void setClip(int x, int y, int w, int h) {
    g.setClip(x, y, w, h);
  }

  public void translate(int x, int y) {
    g.translate(x, y);
  }

  // region (sx, sy, w, h) of the image, transformed, at (x, y)
  public void drawRegion(FrameSet img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
    if (img == null || img.platformImage == null)
      return;
    // Anchor 0 stands for top-left. A missing image draws nothing.
    g.drawRegion(img.platformImage, sx, sy, w, h, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
  }

  public void drawFrame(FrameSet img, int x, int y, int anchor) {
    if (img != null && img.platformImage != null)
      g.drawImage(img.platformImage, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
  }
}
