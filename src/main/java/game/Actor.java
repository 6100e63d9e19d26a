package game;

// A pet's body (FollowerPet): whom it follows and the way behind them, its phase in state (0 roam, 1 follow the way, 2 attack,
// 3 catch up, 4 rest), its step this tick (dx, dy) and timer, and its animation data (cache, by key: a list holding an EffectData).
public class Actor extends Monster
{
    /**
     * Shared by every pet.
     */
    public static Cache cache = new Cache();
    // where a wild pet may appear
    public static Point[] spawnPoints = { new Point(48, 48) };
    public ItemList path = new ItemList("path");
    public Entity owner;
    public int lastX, lastY, ownerX, ownerY, dx, dy, timer, prevState, targetSpinDelay, attackType, standX, frameIndex;
    public short key;
    public boolean enabled, inWater, hasTarget;

    public Actor()
    {
    }

    public Actor(short key, byte type, byte variant, byte team)
    {
        this.key = key;
        layer = 0;
    }

    public final void changeState(byte phase)
    {
        // A new phase starts at rest with the timer at 0.
        state = phase;
        timer = 0;
        dx = 0;
        dy = 0;
    }

    // a step toward targetX, targetY at its pace (animation)
    public void stepToTarget()
    {
        int d = distance(x, y, targetX, targetY);
        // The step is capped at the remaining distance, so it never overshoots: pace 4 with
        // distance 3 gives 3.
        int s = Math.min(animation, d);
        // Integer scaling: with the target 3, 4 away (distance 5), pace 5 gives a step of 3, 4;
        // pace 2 gives 1, 1.
        dx = d == 0 ? 0 : (targetX - x) * s / d;
        dy = d == 0 ? 0 : (targetY - y) * s / d;
        // Facing is kept when it is already at the target.
        if (d > 0)
            facing = directionOf(dx, dy);
    }

    // its step unless the tile ahead stops it; in water it shows ripples
    public final void applyTile(int layer, int tile)
    {
        // A blocked tile cancels the whole step, not just one axis.
        if (blocks(layer, tile))
        {
            dx = 0;
            dy = 0;
            return;
        }
        x += dx;
        y += dy;
        // inWater is updated only when it moves.
        inWater = tile == 2;
    }

    // phase 4: it rests a moment, then roams again
    public void updateDying()
    {
        dx = 0;
        dy = 0;
        moving = 0;
        // Leaves once the timer passes 20; changeState then sets the timer back to 0.
        if (timer > 20)
            changeState((byte) 0);
    }

    public void tick()
    {
    }

    public void drawBody(GameGraphics g, int x, int y)
    {
    }

    public void drawOverlay(GameGraphics g, int x, int y)
    {
        // The health bar sits 30 px above the draw point.
        drawHealth(g, x, y - 30);
    }
}
