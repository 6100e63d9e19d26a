package game2;

// An image cut into frames: a server sprite sheet by id (square frames stacked down), or an image with its frame size.
public final class Animation {
    public static final int SHEET = 2;
    public int frameCount = 1;
    private ImageSlot slot;
    private int frameW, frameH;

    public Animation(int resId) {
        slot = ImageCache.get(SHEET, resId);
    }

    public Animation(Image image, int frameW, int frameH) {
        slot = new ImageSlot();
        slot.image = image;
        this.frameW = frameW;
        // At least 1, so the frame count in paint never divides by zero.
        this.frameH = Math.max(1, frameH);
    }

    public final void paint(int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        Image img = slot.image;
        if (img == null)
            return;
        if (frameW == 0) {
            // A sheet's frames are square, as wide as the image; set at the first paint that has
            // an image.
            frameW = frameH = img.width;
        }
        // Counted at each paint, so a sheet that loads late still splits, e.g. 32 x 128 gives 4
        // frames and frame 5 shows frame 1.
        frameCount = Math.max(1, img.height / frameH);
        g.drawRegion(img, 0, frame % frameCount * frameH, frameW, frameH, transform, x, y, anchor);
    }
}
