package game2;

// A looping server effect sprite at a place (the guardian's aura, the traveller's cart); value is its x. Loops and mode are 1 and 0 wherever one is made.
public final class Sprite {
    public int value;
    private final int y;
    private final AnimatedSprite sprite;

    public Sprite(int effectId, int x, int y, int offX, int offY, int loops, int mode) {
        value = x;
        this.y = y;
        sprite = new AnimatedSprite(null, (short) effectId, offX, offY);
    }

    public final void update() {
        sprite.update();
    }

    public final void draw(ScaledGraphics g) {
        sprite.paintBase(g, value, y);
        sprite.paintOverlay(g, value, y);
    }
}
