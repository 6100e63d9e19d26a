package game;

// A frame order of an animation: the frames shown one after another.
public final class FrameOrder
{
    public byte[] values;

    public FrameOrder(byte[] values)
    {
        // Keeps the array it is given; changes to that array show here.
        this.values = values;
    }
}
