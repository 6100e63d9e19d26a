package game3;

// A looping effect: the frames of a sheet the server sends by effect id, drawn with their feet at x + offset + dx, y + dy.
public final class Animator {
    public int offset;
    private final SpriteSheet sheet;
    private final int x, y, dx, dy, loop;
    private int frame;

    // loop 1 plays the frames round and round, 0 stops at the last
    public Animator(int effectId, int x, int y, int dx, int dy, int loop, int startFrame) {
        sheet = new SpriteSheet(effectId);
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.loop = loop;
        frame = startFrame;
    }

    public final void update() {
        if (loop != 0 || frame < sheet.frameCount - 1)
            frame++;
    }

    public final void draw(ScaledGraphics g) {
        sheet.drawFrame(loop != 0 ? frame : Math.min(frame, sheet.frameCount - 1), x + offset + dx, y + dy, 0, 33, g);
    }
}
