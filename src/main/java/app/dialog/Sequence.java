package app.dialog;

// The frame numbers of one animation row.
public final class Sequence {
    public byte[] frames;

    public Sequence(byte[] frames) {
        this.frames = frames;
    }
}
