package game;

// Frames of one size cut from an image, one under the other: an NPC's stall, or a strip of square frames the server sends by id (IMAGE type 2, asked once).
public final class Animation
{
    // 1 until a strip by id has come
    public int frameCount = 1;
    private ImageUtil image;
    private Sprite holder;
    private int frameWidth, frameHeight;

    public Animation(int id)
    {
        holder = Assets.fetch(Assets.STRIP, id);
    }

    public Animation(ImageUtil image, int frameWidth, int frameHeight)
    {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Frames stack downwards, so the count is the image height over the frame height, and
        // never below 1. A 96-pixel-high image with 32-pixel frames gives 3.
        frameCount = Math.max(1, ImageUtil.height(image.handle) / Math.max(1, frameHeight));
    }

    public final void draw(int frame, int x, int y, int transform, int anchor, GameGraphics g)
    {
        // A strip requested by id may arrive after construction, so the first draw after its
        // arrival takes it over. Strip frames are square: their side is the image width.
        if (image == null && holder != null && holder.image != null && holder.image.handle != null)
        {
            image = holder.image;
            frameWidth = frameHeight = ImageUtil.width(image.handle);
            frameCount = Math.max(1, ImageUtil.height(image.handle) / frameWidth);
        }
        if (image != null && image.handle != null)
            g.drawRegion(image, 0, frame % frameCount * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
