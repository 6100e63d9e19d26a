package game2;

// The plain monster (the catalogue's kinds the factory gives no class of its own): it roams round its home, goes for the player who comes near and strikes when the server says so; drawn from its sheet (six rows: standing, two of walking, striking, hurt, fallen).
public class PlainMonster extends Monster {
    /**
     * The sheet has six rows, one frame each; it is image type 3 in ImageCache.
     */
    public static final int ROWS = 6, MONSTER_SHEET = 3;
    // the sheet's rows for each action (stand, walk, strike, hurt, fallen), the same whichever way it faces
    private static final byte[][] ACTIONS = { { 0 }, { 1, 1, 2, 2 }, { 3, 3, 3, 0 }, { 4, 4, 4 }, { 5 } };

    public PlainMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        entityType = 1;
        entityId = id;
        dropId = id;
        this.monsterId = monsterId;
        type = kind;
        this.name = name;
        spawnX = posX = x;
        spawnY = posY = y;
        maxHp = this.hp = hp;
        this.level = level;
        width = -1;
        height = -1;
        tileSize = ROWS;
        // Indexed [state][facing 0..2]; the same rows serve all three facings.
        frames = new byte[ACTIONS.length][][];
        for (int i = 0; i < ACTIONS.length; i++)
            frames[i] = new byte[][] { ACTIONS[i], ACTIONS[i], ACTIONS[i] };
        speed = 2;
        // it roams this far from home, and comes this close to its target
        attackRange = 64;
        sightRange = 20;
        idleLimit = Random.range(30, 60);
        respawnDelay = 2;
        timeoutMs = 4000;
        facing = Random.nextInt(4);
    }

    public void update() {
        // standing or walking it moves; striking, hurt or fallen it plays that out
        if (state <= 1)
            move();
        super.update();
        tickAnimation();
        updateAlive();
    }

    protected void move() {
        // The player is noticed within 96.
        watch(96);
        if (hasTarget || pendingAttacks != null)
            updateTargeting();
        else
            updateChase();
    }

    // the player who comes within reach, near its home, becomes its target; one who leaves its ground is let go (the server hears both, and orders its blows while it has its target)
    protected final void watch(int reach) {
        Player p = Effects.player;
        // Its ground reaches twice attackRange from home, 128 here.
        boolean onItsGround = distance(spawnX, spawnY, p.posX, p.posY) <= attackRange * 2;
        if (!hasTarget && onItsGround && distance(posX, posY, p.posX, p.posY) <= reach) {
            hasTarget = true;
            targetId = p.entityId;
            // Kind 3 tells the server a target was taken; kind 4 tells it the target was let go.
            NetClient.get().send((byte) 3, entityId);
        } else if (hasTarget && !onItsGround && pendingAttacks == null) {
            hasTarget = false;
            offsetX = 0;
            offsetY = 0;
            NetClient.get().send((byte) 4, entityId);
        }
    }

    // the frame of its action from its sheet, mirrored when it faces right; then its hit points, name and shadow
    public void draw(ScaledGraphics g) {
        Image img = ImageCache.get(MONSTER_SHEET, monsterId).image;
        if (img != null) {
            // The size is taken from the first loaded sheet: its full width, and one sixth of its
            // height. A 48 x 288 sheet gives 48 x 48.
            if (width < 0) {
                height = img.height / tileSize;
                width = img.width;
            }
            // Facing 3 uses column 2 and is drawn mirrored.
            byte[] rows = frames[state][facing > 2 ? 2 : facing];
            // A frameTick past the action's rows shows its first row.
            int row = rows[frameTick < rows.length ? frameTick : 0];
            g.drawRegion(img, 0, row * height, width, height, facing == 3 ? 2 : 0, posX, posY, 33);
        }
        super.draw(g);
    }
}
