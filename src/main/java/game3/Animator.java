package game3;

// A looping effect sprite at a place (the guardian's aura, the traveller's cart).
public final class Animator {
    public int x;
    public int y;
    private final Sprite sprite;

    // loops and mode are 1 and 0 wherever an animator is made: it plays for ever
    public Animator(int effectId, int x, int y, int offX, int offY, int loops, int mode) {
        this.x = x;
        this.y = y;
        // The sprite has no owner. The loops and mode arguments are not used.
        sprite = new Sprite(null, (short) effectId, offX, offY);
    }

    public final void update() {
        sprite.update();
    }

    public final void draw(ScaledGraphics g) {
        // Back is drawn before front, so the front layer covers it.
        sprite.paintFrameBack(g, x, y);
        sprite.paintFrameFront(g, x, y);
    }
}
