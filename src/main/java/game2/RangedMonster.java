package game2;

// A monster that strikes from afar: it sees the player sooner, stays off at a distance, and backs away from one who comes too close.
public final class RangedMonster extends PlainMonster {
    public RangedMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
        sightRange = 56;
    }

    protected final void move() {
        watch(128);
        Player p = Effects.player;
        if (hasTarget && pendingAttacks == null && distance(posX, posY, p.posX, p.posY) < sightRange / 2) {
            // Mirrors the player through the monster. With the player at (100, 0) and the monster
            // at (120, 0), the goal is (140, 0).
            destX = posX * 2 - p.posX;
            destY = posY * 2 - p.posY;
            beginChase();
            // Keeps facing the player while backing off.
            facing = dirOf(p.posX - posX, p.posY - posY);
        } else
            super.move();
    }
}
