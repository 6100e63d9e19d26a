package game2;

// A monster's skill as the server orders it: its id, its reach and level.
public final class AttackInfo {
    public int id, range, level;

    public AttackInfo(int id, int range, int level) {
        this.id = id;
        this.range = range;
        this.level = level;
    }
}
