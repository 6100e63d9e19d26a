package app.dialog;

// Something standing on the map: the player, a monster or an NPC, with its speech bubble.
public class Entity {
    public static Image shadow = Image.create(16, 6, 0x203020), selectionMarker = Image.create(28, 68, 0xffff00);
    // moving: 0 still, 1 walking, 2 running
    public int id, x, y, height = 32, layer, labelOffset = 36, dir, hp, anim, moving;
    public String name = "";
    public Bubble bubble;
    public Team team;

    public Entity(int id, String name, int x, int y) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    // 0 down, 1 up, 2 left, 3 right
    public int facing() {
        return dir;
    }

    public int height() {
        return height;
    }

    // kind 0 the player, 1 a monster, 9 a pet (by its owner's id)
    public static Entity find(int type, int id) {
        if (type == 0)
            return World.player != null && World.player.id == id ? World.player : null;
        return Game.find(type == 9 ? Game.pets : Game.monsters, id);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }
}
