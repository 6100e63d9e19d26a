package game;

// One cell of an animation frame: a sheet region drawn at an offset, perhaps mirrored.
public final class FrameCell
{
    public int x, y;
    public byte region, flip, extra;

    public FrameCell(short x, short y, byte region)
    {
        this.x = x;
        this.y = y;
        this.region = region;
    }
}
