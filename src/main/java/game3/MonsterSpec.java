package game3;

// A monster of the catalogue the server sends: its kind picks the class that plays it.
public final class MonsterSpec {
    public int id;
    public int kind;
    public String name;
    public int maxHp;
    public int level;

    /**
     * Note the argument order: kind comes last here, while it is second among the fields.
     */
    public MonsterSpec(int id, String name, int maxHp, int level, int kind) {
        this.id = id;
        this.name = name;
        this.maxHp = maxHp;
        this.level = level;
        this.kind = kind;
    }
}
