package game;

// A monster of the circling kind: the plain monster, but it roams wide round its home.
public final class CirclingMonster extends PlainMonster
{
    public CirclingMonster(int id, int monsterId, int aiKind, String name, int x, int y, int hp, int level)
    {
        super(id, monsterId, aiKind, name, x, y, hp, level);
        attackRange = 96;
    }
}
