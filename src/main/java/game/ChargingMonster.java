package game;

// A monster of the charging kind: the plain monster, but it runs at what it comes for.
public final class ChargingMonster extends PlainMonster
{
    public ChargingMonster(int id, int monsterId, int aiKind, String name, int x, int y, int hp, int level)
    {
        super(id, monsterId, aiKind, name, x, y, hp, level);
        // This is set after super, so it replaces whatever the PlainMonster constructor left.
        moveRange = 3;
    }
}
