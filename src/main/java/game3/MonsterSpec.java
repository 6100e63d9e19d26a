package game3;

// A monster of the catalogue the server sends: its kind picks the class that plays it.
// Named as Monster reads them: level is the name, range the hit points, speed the level.
public final class MonsterSpec {
    public int id;
    public int kind;
    public String level;
    public int range;
    public int speed;

    public MonsterSpec(int id, String name, int maxHp, int level, int kind) {
        this.id = id;
        this.level = name;
        this.range = maxHp;
        this.speed = level;
        this.kind = kind;
    }
}
