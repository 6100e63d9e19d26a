package app.dialog;

// One target of a pet's attack: its kind (0 player, 1 monster), id and the damage.
public final class Target {
    public int type, id, damage;

    public Target(int id, int type, int damage) {
        this.id = id;
        this.type = type;
        this.damage = damage;
    }
}
