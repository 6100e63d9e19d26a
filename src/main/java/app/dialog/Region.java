/*
 * A rectangle of a sprite image plus an id, with its corner kept in shorts.
 */
package app.dialog;

// A rectangle of a sprite's image.
public final class Region {
    public short x, y;
    public int width, height, id;

    public Region(int x, int y, int w, int h, int id) {
        // The casts wrap, so an x of 40000 is stored as -25536.
        this.x = (short) x;
        this.y = (short) y;
        this.width = w;
        this.height = h;
        this.id = id;
    }
}
