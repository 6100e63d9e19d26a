/*
 * Draws one frame of a vertical strip, from a given image or from the server's sheet once it has
 * arrived.
 */
package unnamed;

// A strip of frames stacked down one image.
public final class FrameAnimator {
  private FrameSet image;
  private SpriteHolder holder;
  private int frameW, frameH;

  // a sheet of square frames from the server
  public FrameAnimator(short spriteId) {
    holder = SpriteCache.get(spriteId, 2);
  }

  public FrameAnimator(FrameSet img, int frameW, int frameH) {
    image = img;
    this.frameW = frameW;
    this.frameH = frameH;
  }

  public void drawFrame(int frame, int x, int y, int transform, int anchor, GameGraphics g) {
    FrameSet img = image != null ? image : holder.frames;
    // Until the sheet arrives, nothing is drawn.
    if (img == null)
      return;
    int w = frameW > 0 ? frameW : FrameSet.getWidth(img.platformImage);
    // Without a frame height, frames are square: each is as tall as the image is wide.
    int h = frameH > 0 ? frameH : w;
    // A frame past the image's end falls back to frame 0.
    if ((frame + 1) * h > FrameSet.getHeight(img.platformImage))
      frame = 0;
    g.drawRegion(img, 0, frame * h, w, h, transform, x, y, anchor);
  }
}
