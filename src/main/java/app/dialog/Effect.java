package app.dialog;

// A looping effect sprite at a place (the guardian's aura).
public final class Effect {
    private final Sprite sprite;
    private final int x, y;

    public Effect(int spriteId, int x, int y, int dx, int dy, int loop, int delay) {
        sprite = new Sprite(null, (short) spriteId, dx, dy);
        this.x = x;
        this.y = y;
    }

    public void update() {
        sprite.update();
    }

    public void draw(GameGraphics g) {
        // Secondary first, so the primary layer is drawn on top.
        sprite.paintSecondary(g, x, y);
        sprite.paintPrimary(g, x, y);
    }
}
