package game3;

// A target the server names for a pet: its id, its kind, and the damage it takes.
public final class Target {
    public int id;
    public int kind;
    public int damage;

    /**
     * Stores the server's values as given; nothing is checked or derived here.
     */
    public Target(int id, int kind, int damage) {
        this.id = id;
        this.kind = kind;
        this.damage = damage;
    }
}
