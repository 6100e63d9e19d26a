package game2;

// A rectangle of a sprite sheet.
public final class SpriteRegion {
    public short srcX, srcY;
    public int width, height;

    public SpriteRegion(int id, int srcX, int srcY, int w, int h) {
        this.srcX = (short) srcX;
        this.srcY = (short) srcY;
        width = w;
        height = h;
    }
}
