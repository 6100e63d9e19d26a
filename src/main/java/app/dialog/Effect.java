package app.dialog;

// A looping effect at a place: animation `spriteId`, one frame every other tick.
public final class Effect {
    private final Animation anim;
    private final int x, y;
    private int tick;

    public Effect(int spriteId, int x, int y, int dx, int dy, int loop, int delay) {
        anim = new Animation(spriteId);
        this.x = x;
        this.y = y;
    }

    public void update() {
        tick++;
    }

    public void draw(Graphics2 g) {
        anim.draw(0, x, y, tick / 2, 3, g);
    }
}
