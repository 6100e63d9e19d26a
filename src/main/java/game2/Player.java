package game2;

// The player's character on the map: it walks by walkX, walkY where the map lets it; an NPC's body is one too.
public final class Player extends PlayerUnit {
    public static boolean dirty;
    // by skill slot: the level learned and the bonus levels (SkillData)
    public static int[] levels = new int[16], bonus = new int[16];
    // the free stat points, and the four attributes: [0] base, [1] bonus
    public static short statPoints;
    public static int[][] stats = new int[2][4];
    // the stats (StatEntry by id) and what each piece of equipment adds
    public StatEntry[] entries = new StatEntry[0];
    public ObjectList equipment = new ObjectList("equipment");
    public int walkX, walkY;
    // an NPC's body: its action, its place at home, how far its head is above its feet
    public int aiState, homeX, homeY, headOffset = 32;

    public Player(int id, byte classId, String name, int x, int y) {
        super(id, classId, name, x, y);
        speed = 4;
    }

    // one frame: a step where the tile is open ground, facing the way it goes
    public final void walk() {
        if (walkX != 0 || walkY != 0) {
            int nx = posX + walkX, ny = posY + walkY;
            // The step is taken only where the map tile is 0 and nothing blocks it. When blocked,
            // facing and frame still change.
            if (GameState.map.tileAt(nx, ny) == 0 && !GameState.collision.blocked(nx, ny)) {
                posX = nx;
                posY = ny;
            }
            // 2 is left, 3 right, 1 up and 0 down; sideways wins on a diagonal.
            facing = walkX < 0 ? 2 : walkX > 0 ? 3 : walkY < 0 ? 1 : 0;
            // Walk frames 2 and 3 swap every three game frames.
            currentFrame = 2 + GameState.frame / 3 % 2;
            state = 1;
        } else if (state == 1) {
            state = 0;
            currentFrame = 0;
        }
        anim.advance(this);
    }

    // an NPC's body from its model: class and level, then the colours at 12-14 (setAppearance)
    public final void loadEquipment(byte[] model) {
        // The model needs at least two bytes: class, then level.
        classId = model[0];
        level = model[1];
    }

    public final void draw(ScaledGraphics g) {
        // Facing 2 draws the sheet mirrored.
        draw(g, facing == 2 ? 2 : 0);
    }
}
