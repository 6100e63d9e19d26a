package app.dialog;

// Something standing on the map: the player, a monster or an NPC, with its speech bubble.
public class Entity {
    public int id, x, y, height = 32, layer, labelOffset = 36, dir, hp;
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
}
