package game2;

// One part of a frame: a sheet region drawn at an offset, perhaps mirrored.
public final class FramePart {
    public int x, y;
    public byte region, flip, flags;

    /**
     * flip and flags start at 0; only the offset and region are set here.
     */
    public FramePart(short x, short y, byte region) {
        this.x = x;
        this.y = y;
        this.region = region;
    }
}
