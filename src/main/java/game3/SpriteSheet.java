package game3;

// Frames of equal size stacked down one image.
public final class SpriteSheet {
    public int width;
    public int height;
    public int frameCount = 1;
    private Image image;
    private ImageHolder holder;

    // a sheet the server sends by id; its frames are square, as wide as the image
    public SpriteSheet(int id) {
        holder = ImageCache.fetch(ImageCache.SHEET, id);
    }

    public SpriteSheet(Image image, int frameW, int frameH) {
        this.image = image;
        width = frameW;
        height = frameH;
        frameCount = Math.max(1, Image.getHeight(image.image) / Math.max(1, frameH));
    }

    private boolean ready() {
        if (image == null && holder != null && holder.image != null) {
            image = holder.image;
            width = Image.getWidth(image.image);
            height = width;
            frameCount = Math.max(1, Image.getHeight(image.image) / Math.max(1, height));
        }
        return image != null;
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        if (ready())
            g.drawRegion(image, 0, (frame % frameCount) * height, width, height, transform, x, y, anchor);
    }
}
