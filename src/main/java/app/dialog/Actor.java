package app.dialog;

// A creature walking the map by a small state machine (the pet): its animation data, place, heading and targets.
public abstract class Actor extends Entity {
    public static ObjectCache spriteCache = new ObjectCache();
    public static Point[] spawnPoints = { new Point(120, 240) };
    public Entity leader;
    public int radius, homeX, homeY, pathX, pathY, width, range, idleLimit, kind, speed, tint, dx, dy, destX, destY,
            leaderX, leaderY, stateTicks, attackType, offsetX, offsetY;
    public byte state, prevState, frameIndex;
    public short spriteId;
    public boolean visible, selected, hasTarget;
    public ItemList path = new ItemList(), targets = new ItemList();

    public Actor() {
        super(0, "", 0, 0);
    }

    public Actor(short spriteId, byte type, byte variant, byte team) {
        this();
        this.spriteId = spriteId;
    }

    // the step its state has set
    public void update() {
        x += dx;
        y += dy;
    }

    public void setState(byte s) {
        // Changing state restarts the tick count and cancels any step update() would still take.
        state = s;
        stateTicks = 0;
        dx = dy = 0;
    }

    // a step toward destX, destY
    public void move() {
        // speed is halved into a per-call step, so speed 10 moves 5 pixels. Within one step it
        // lands exactly on the target, so it never overshoots or jitters around it.
        int d = distance(x, y, destX, destY), step = speed >> 1;
        if (d <= step) {
            x = destX;
            y = destY;
        } else {
            // Each axis gets its share of the step in proportion to its remaining offset, so the
            // path is straight.
            x += (destX - x) * step / d;
            y += (destY - y) * step / d;
        }
        moving = d > 0 ? 1 : 0;
    }

    // back to the leader (or home), then idle
    public void followLeaderReset() {
        destX = leader != null ? leader.x : homeX;
        destY = leader != null ? leader.y : homeY;
        move();
        // It goes idle within 30 pixels, so it stops beside the leader rather than on it.
        if (distance(x, y, destX, destY) < 30)
            setState((byte) 0);
    }

    // no walking into what is not open ground
    public void applyTile(int kind, int tile) {
        // Any non-zero tile cancels this frame's step. kind is not looked at.
        if (tile != 0)
            dx = dy = 0;
    }

    public void drawUnder(GameGraphics g, int x, int y) {
    }

    // its name over it
    public void drawOver(GameGraphics g, int x, int y) {
        if (name.length() > 0)
            Font.white.draw(g, name, x, y - 30, 2, true);
    }

    public abstract void render(GameGraphics g);
}
