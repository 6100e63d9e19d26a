package app.dialog;

// A part of a sprite frame: a region drawn at an offset, maybe mirrored, on a layer.
public final class Element {
    public short x, y;
    public byte regionIndex, flip, layer;

    public Element(short x, short y, byte regionIndex) {
        this.x = x;
        this.y = y;
        this.regionIndex = regionIndex;
    }
}
