package game3;

// Anything placed in the world: position, id, hit points, action.
public class Entity {
    public static Image shadow;
    public static Image rippleSheet;
    public int posX;
    public int posY;
    // the server's id
    public int code;
    public int state;
    public int moving;
    public int hp;
    public int maxHp;
    public int height = 40;
    public int width = 24;
    // pixels a step
    public int speed;

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2, dy = y1 - y2;
        // The result is truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    // by Actor.kind: 0 a player character (the player too), 1 a monster, 2 an NPC, 9 a pet
    public static Entity find(int id, int type) {
        // For type 0 the player is checked first. Any other match needs both code and kind to
        // agree, so one id may be used by different kinds.
        if (type == 0 && Globals.player != null && Globals.player.code == id)
            return Globals.player;
        for (int i = 0; i < Globals.actors.size(); i++) {
            Actor a = (Actor) Globals.actors.get(i);
            if (a.code == id && a.kind == type)
                return a;
        }
        // Returns null when nothing matches, and every caller here checks for it.
        return null;
    }
}
