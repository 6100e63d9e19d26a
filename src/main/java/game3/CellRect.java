package game3;

// A rectangle of a sheet image that animation frames draw from.
public final class CellRect {
    public short x;
    public short y;
    public int width;
    public int height;
    public int id;

    public CellRect(int x, int y, int width, int height, int id) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = width;
        this.height = height;
        this.id = id;
    }
}
