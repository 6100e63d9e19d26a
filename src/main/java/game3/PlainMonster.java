package game3;

// The plain monster: roams round its home, goes for the player who comes near and strikes when the
// server says so. It is drawn from its sheet (six rows: standing, two of walking, striking, hurt, fallen).
// The other kinds are built on it and move in their own ways.
public class PlainMonster extends Monster {
    public static final int ROWS = 6;
    // the sheet's rows for each action (stand, walk, strike, hurt, fallen), the same whichever way it faces
    private static final byte[][] ACTIONS = { { 0 }, { 1, 1, 2, 2 }, { 3, 3, 3, 0 }, { 4, 4, 4 }, { 5 } };

    public PlainMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        // code and attackerId both take the id; the catalogue kind goes to type, while kind is
        // always 1 here.
        code = id;
        attackerId = id;
        this.monsterId = monsterId;
        type = kind;
        this.kind = 1;
        label = name;
        homeX = posX = x;
        homeY = posY = y;
        maxHp = this.hp = hp;
        this.level = (short) level;
        // -1 marks the frame size as unknown; drawAt measures it from the sheet once the image has
        // loaded.
        width = -1;
        height = -1;
        layer = 1;
        sheetRows = ROWS;
        // Each action gets the same rows for three facings; drawAt uses the third for both left
        // and right.
        frames = new byte[ACTIONS.length][][];
        for (int i = 0; i < ACTIONS.length; i++)
            frames[i] = new byte[][] { ACTIONS[i], ACTIONS[i], ACTIONS[i] };
        speed = 2;
        // it roams this far from home, and comes this close to its target
        attackRange = 64;
        aggroRange = 20;
        // A whole number from 30 to 60, picked once per monster.
        maxIdleTime = RandomUtil.range(30, 60);
        respawnDelay = 2;
        requestTimeout = 4000;
        // One of the four facings, 0..3.
        dir = RandomUtil.nextInt(4);
    }

    public void update() {
        // standing or walking it moves; striking, hurt or fallen it plays that out
        if (state <= 1)
            move();
        super.update();
        updateAnimation();
        updateDying();
    }

    protected void move() {
        // RangedMonster watches from 128 instead of 96.
        watch(96);
        if (hasTarget || pathQueue != null)
            updateFollow();
        else
            updateRoam();
    }

    // the player who comes within reach, near its home, becomes its target; one who leaves its ground is let go
    // (the server hears both, and orders its blows while it has its target)
    protected final void watch(int reach) {
        PlayerState p = Globals.player;
        // Its ground reaches twice attackRange from home: with 64, a player within 128 of home.
        boolean onItsGround = distance(homeX, homeY, p.posX, p.posY) <= attackRange * 2;
        if (!hasTarget && onItsGround && distance(posX, posY, p.posX, p.posY) <= reach) {
            hasTarget = true;
            targetId = p.code;
            Requests.getInstance().sendValue((byte) 3, code);
        } else if (hasTarget && !onItsGround && pathQueue == null) {
            hasTarget = false;
            // Zeroing the step stops what is left of the chase's movement.
            moveX = 0;
            moveY = 0;
            Requests.getInstance().sendValue((byte) 4, code);
        }
    }

    // the frame of its action from its sheet, mirrored when it faces right; then its hit points and name
    public void drawAt(ScaledGraphics g, int x, int y) {
        Image img = ImageCache.getMonster((short) monsterId).image;
        if (img != null) {
            if (width < 0) {
                // The sheet is one frame wide and ROWS frames tall: a 32x192 image gives 32x32
                // frames.
                height = Image.getHeight(img.image) / sheetRows;
                width = Image.getWidth(img.image);
            }
            byte[] rows = frames[state][dir > 2 ? 2 : dir];
            // A frameTick past this action's rows falls back to its first row.
            int row = rows[frameTick < rows.length ? frameTick : 0];
            g.drawRegion(img, 0, row * height, width, height, dir == 3 ? 2 : 0, x, y, 33);
        }
        super.drawAt(g, x, y);
    }
}
