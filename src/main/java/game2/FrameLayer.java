package game2;

// A frame's parts.
public final class FrameLayer {
    public ObjectList elements;

    public FrameLayer(ObjectList elements, ObjectList overlay) {
        this.elements = elements;
    }
}
