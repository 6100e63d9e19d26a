package game;

// A monster of the standing kind: the plain monster, but it keeps near its place.
public final class StandingMonster extends PlainMonster
{
    public StandingMonster(int id, int monsterId, int aiKind, String name, int x, int y, int hp, int level)
    {
        super(id, monsterId, aiKind, name, x, y, hp, level);
        attackRange = 24;
    }
}
