package game3;

// A monster that stands its ground (a tower, a plant): it never walks, turns to whoever comes near,
// and rises again where it stood.
public final class StandingMonster extends PlainMonster {
    public StandingMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
        // Setting speed to 0 after the super call is what keeps it from walking.
        speed = 0;
    }
}
