package game2;

// A frame sequence: frame numbers in order.
public final class DataBlock {
    public byte[] values;

    public DataBlock(byte[] values) {
        this.values = values;
    }
}
