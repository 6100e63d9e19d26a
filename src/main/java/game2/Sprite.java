package game2;

// A looping server effect sprite at a place (the guardian's aura, the traveller's cart); x is where it is. Loops and mode are 1 and 0 wherever one is made.
public final class Sprite {
    public int x;
    private final int y;
    private final AnimatedSprite sprite;

    public Sprite(int effectId, int x, int y, int offX, int offY, int loops, int mode) {
        this.x = x;
        this.y = y;
        // loops and mode go unused. Only the effect id and the offsets reach the AnimatedSprite.
        sprite = new AnimatedSprite(null, (short) effectId, offX, offY);
    }

    public final void update() {
        sprite.update();
    }

    public final void draw(ScaledGraphics g) {
        // The base is drawn before the overlay so the overlay lies on top.
        sprite.paintBase(g, x, y);
        sprite.paintOverlay(g, x, y);
    }
}
