package game3;

// A target the server names for a pet: x its id, y its kind, and the damage it takes.
public final class Target {
    public int x;
    public int y;
    public int damage;

    public Target(int id, int kind, int damage) {
        x = id;
        y = kind;
        this.damage = damage;
    }
}
