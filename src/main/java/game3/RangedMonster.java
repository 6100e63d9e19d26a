package game3;

// A monster that strikes from afar: it sees the player sooner, stays off at a distance, and backs away
// from one who comes too close.
public final class RangedMonster extends PlainMonster {
    public RangedMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
        aggroRange = 56;
    }

    protected final void move() {
        watch(128);
        PlayerState p = Globals.player;
        // Within half its aggroRange (28) of a targeted player, it heads for the point mirrored
        // through itself, away from the player.
        if (hasTarget && pathQueue == null && distance(posX, posY, p.posX, p.posY) < aggroRange / 2) {
            goalX = posX * 2 - p.posX;
            goalY = posY * 2 - p.posY;
            stepTowardTarget();
            // It keeps facing the player while it backs off.
            dir = dirOf(p.posX - posX, p.posY - posY);
        } else
            super.move();
    }
}
