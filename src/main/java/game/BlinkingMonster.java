package game;

// A monster of the blinking kind: the plain monster, but it roams quick and restless.
public final class BlinkingMonster extends PlainMonster
{
    public BlinkingMonster(int id, int monsterId, int aiKind, String name, int x, int y, int hp, int level)
    {
        super(id, monsterId, aiKind, name, x, y, hp, level);
        // This is set after super, so it replaces whatever the PlainMonster constructor left.
        moveRange = 4;
    }
}
