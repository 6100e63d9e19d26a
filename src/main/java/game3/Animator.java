package game3;

// A looping effect sprite at a place (the guardian's aura, the traveller's cart); offset is its x.
public final class Animator {
    public int offset;
    public int y;
    private final Sprite sprite;

    // loops and mode are 1 and 0 wherever an animator is made: it plays for ever
    public Animator(int effectId, int x, int y, int offX, int offY, int loops, int mode) {
        offset = x;
        this.y = y;
        sprite = new Sprite(null, (short) effectId, offX, offY);
    }

    public final void update() {
        sprite.update();
    }

    public final void draw(ScaledGraphics g) {
        sprite.paintFrameBack(g, offset, y);
        sprite.paintFrameFront(g, offset, y);
    }
}
