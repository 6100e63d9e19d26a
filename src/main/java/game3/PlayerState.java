package game3;

// The player's character and what the server tells of it.
public final class PlayerState extends Character {
    public static boolean inGame;
    // free stat points; the four attributes, [0] base and [1] bonus
    public static int statPoints;
    public static int[][] statValues = new int[2][4];
    // by skill slot: the level learned and the bonus levels
    public static int[] skillLevels = new int[32], skillBonus = new int[32];
    public StatBonus[] stats = new StatBonus[0];
    public ObjectList equipment = new ObjectList("equipment");
    public int vx;
    public int vy;

    public PlayerState(int id, byte classType, String name, int x, int y) {
        super(id, classType, name, x, y);
        label = name;
        // its pace, which its pet keeps
        speed = 4;
    }

    // walks by vx, vy where the map lets it, facing the way it goes
    public final void update() {
        // walking or standing, for its pet
        moving = vx != 0 || vy != 0 ? 1 : 0;
        if (vx != 0 || vy != 0) {
            int nx = posX + vx, ny = posY + vy;
            int t = Game.map.tileAt(nx, ny);
            // It steps only onto tile 0, or anywhere while the map has no tiles.
            if (t == 0 || Game.map.widthTiles == 0) {
                posX = nx;
                posY = ny;
            }
            // Horizontal movement decides the facing, so going diagonally it faces left or right.
            dir = vx < 0 ? 2 : vx > 0 ? 3 : vy < 0 ? 1 : 0;
            // Walking alternates frames 2 and 3, switching every three ticks.
            frame = 2 + Game.tick / 3 % 2;
            state = 1;
        } else if (state == 1) {
            state = 0;
            frame = 0;
        }
        animator.update(this);
    }
}
