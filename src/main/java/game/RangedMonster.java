package game;

// A monster of the ranged kind: the plain monster, but it keeps further from its target.
public final class RangedMonster extends PlainMonster
{
    public RangedMonster(int id, int monsterId, int aiKind, String name, int x, int y, int hp, int level)
    {
        super(id, monsterId, aiKind, name, x, y, hp, level);
        sightRange = 80;
    }
}
