package game2;

// A frame's parts: the base layer and the overlay.
public final class FrameLayer {
    public ObjectList elements, overlayParts;

    /**
     * Holds the lists it is given, not copies.
     */
    public FrameLayer(ObjectList elements, ObjectList overlay) {
        this.elements = elements;
        overlayParts = overlay;
    }
}
