package game3;

// One cell of an animation frame: where it goes from the anchor, which rectangle it draws, mirrored or not.
// The rectangle's index is also its layer until a reader says otherwise.
public final class EffectEntry {
    public short x;
    public short y;
    public byte rectIndex;
    public byte layer;
    public byte flip;
    public byte extra;

    public EffectEntry(short x, short y, byte part) {
        this.x = x;
        this.y = y;
        rectIndex = part;
        layer = part;
    }
}
