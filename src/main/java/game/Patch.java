package game;

// A frame order of an animation: the frames shown one after another.
public final class Patch
{
    public byte[] values;

    public Patch(byte[] values)
    {
        this.values = values;
    }
}
