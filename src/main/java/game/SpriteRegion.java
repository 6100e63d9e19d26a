package game;

// A rectangle of a sprite sheet, and its id.
public final class SpriteRegion
{
    public short x, y;
    public int width, height;

    public SpriteRegion(int x, int y, int w, int h, int id)
    {
        this.x = (short) x;
        this.y = (short) y;
        width = w;
        height = h;
    }
}
