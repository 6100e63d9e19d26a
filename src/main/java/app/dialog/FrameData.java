package app.dialog;

// A sprite frame: its parts under and over.
public final class FrameData {
    public ItemList baseParts, layeredParts;

    public FrameData(ItemList baseParts, ItemList layeredParts) {
        this.baseParts = baseParts;
        this.layeredParts = layeredParts;
    }
}
