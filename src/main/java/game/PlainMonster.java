package game;

// The plain monster the factory makes (Monster.spawnMonster): it roams round its home, comes for the player near it (the server
// hears it, and orders its blows), strikes on the server's orders, shows its hurt, falls and rises again. It is drawn from its
// sheet (six rows: standing, two of walking, striking, hurt, fallen). The other kinds are built on it.
public class PlainMonster extends Monster
{
    // the sheet's rows for each action (stand, walk, strike, hurt, fallen), whichever way it faces
    private static final byte[][] ACTIONS = { { 0 }, { 1, 1, 2, 2 }, { 3, 3, 3, 0 }, { 4, 4, 4 }, { 5 } };

    public PlainMonster(int id, int monsterId, int aiKind, String name, int x, int y, int hp, int level)
    {
        entityId = id;
        this.monsterId = monsterId;
        mode = 0;
        kind = 1;
        ownerName = name;
        spawnX = this.x = x;
        spawnY = this.y = y;
        maxHp = this.hp = hp;
        this.level = (short) level;
        sizeDivisor = 6;
        animFrames = new byte[ACTIONS.length][][];
        for (int i = 0; i < ACTIONS.length; i++)
            animFrames[i] = new byte[][] { ACTIONS[i], ACTIONS[i], ACTIONS[i] };
        moveRange = 2;
        // it roams this far from home, and stops this near its target
        attackRange = 64;
        sightRange = 20;
        chaseDelay = Rng.between(30, 60);
        strikeDelay = 4000;
        facing = Rng.nextInt(4);
    }

    public void update()
    {
        if (state <= 1)
            watch(96);
        if (state == 4 || hp <= 0)
            updateDying();
        // a hurt monster neither goes for its target nor strikes until its hurt frames are done
        else if (state != 3 && (pendingTargets != null || targetLocked))
            updateTargeting();
        else if (state <= 1)
            seekTarget();
        super.update();
        tick();
    }

    // the player who comes within reach near its home becomes its target; one who leaves its ground is let go (the server hears both)
    protected final void watch(int reach)
    {
        Player p = Effects.player;
        boolean onItsGround = distance(spawnX, spawnY, p.x, p.y) <= attackRange * 2;
        if (!targetLocked && onItsGround && distance(x, y, p.x, p.y) <= reach)
        {
            setTarget(p, true);
            Game.connection.sendValue((byte) 3, entityId);
        }
        else if (targetLocked && !onItsGround && pendingTargets == null)
        {
            targetLocked = false;
            moveX = 0;
            moveY = 0;
            Game.connection.sendValue((byte) 4, entityId);
        }
    }

    public int getHeight()
    {
        return imageHeight > 0 ? imageHeight : 24;
    }

    // the frame of its action, mirrored when it faces right; its hit points and name over it
    public void drawSprite(GameGraphics g, int x, int y)
    {
        Sprite s = Assets.getSprite((short) monsterId);
        if (s.image != null && s.image.handle != null)
        {
            if (imageWidth < 0)
            {
                imageHeight = ImageUtil.height(s.image.handle) / sizeDivisor;
                imageWidth = ImageUtil.width(s.image.handle);
            }
            byte[] rows = animFrames[state][facing <= 2 ? facing : 2];
            g.drawRegion(s.image, 0, rows[frameTick < rows.length ? frameTick : 0] * imageHeight, imageWidth, imageHeight, facing == 3 ? 2 : 0, x, y, 33);
        }
        if (state != 4)
        {
            drawHealth(g, x, y - getHeight() - 5);
            drawLabel(g, x, y - getHeight() - 5 - Game.lineHeight, 2);
        }
    }
}
