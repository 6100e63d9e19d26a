package game2;

// A frame sequence: frame numbers in order.
public final class FrameSequence {
    public byte[] values;

    /**
     * Keeps the array it is given, so changes to it show here.
     */
    public FrameSequence(byte[] values) {
        this.values = values;
    }
}
