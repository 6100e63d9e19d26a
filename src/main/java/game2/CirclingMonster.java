package game2;

// A monster that circles its home (a wisp, a guard on its round) until the player comes near.
public final class CirclingMonster extends PlainMonster {
    private int angle;

    public CirclingMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
        angle = Random.nextInt(360);
    }

    protected final void move() {
        watch(96);
        if (hasTarget || pendingAttacks != null) {
            updateTargeting();
            return;
        }
        // 3 degrees a tick: a full round in 120 ticks.
        angle = (angle + 3) % 360;
        // The cos and sin values are divided by 1024, so at 1024 the point lies attackRange / 2
        // from home, e.g. range 64 gives 32.
        destX = spawnX + Random.cos(angle) * attackRange / 2 / 1024;
        destY = spawnY + Random.sin(angle) * attackRange / 2 / 1024;
        beginChase();
    }
}
