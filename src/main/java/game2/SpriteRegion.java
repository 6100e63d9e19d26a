package game2;

// A rectangle of a sprite sheet, and its id.
public final class SpriteRegion {
    public short srcX, srcY;
    public int width, height;

    public SpriteRegion(int srcX, int srcY, int w, int h, int id) {
        this.srcX = (short) srcX;
        this.srcY = (short) srcY;
        width = w;
        height = h;
    }
}
