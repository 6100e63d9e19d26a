package c;

import javax.microedition.lcdui.Graphics;

// Draws on the canvas's Graphics, multiplying logical coordinates by the scale.
public final class ScaledGraphics {
  public Graphics graphics;

  public static int scale = 1;

  public final void drawRegion(GameImage img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
    // Source and destination are both scaled, while transform and anchor pass through: at scale 2,
    // (3, 4) becomes (6, 8).
    this.graphics.drawRegion(img.handle, sx * scale, sy * scale, sw * scale, sh * scale, transform, x * scale, y * scale, anchor);
  }
}
