package game3;

// A sequence of frame numbers: one action seen one way.
public final class FrameData {
    public byte[] frames;

    public FrameData(byte[] frames) {
        this.frames = frames;
    }
}
