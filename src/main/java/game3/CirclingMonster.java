package game3;

// A monster that circles its home (a wisp, a guard on its round) until the player comes near.
public final class CirclingMonster extends PlainMonster {
    private int angle;

    public CirclingMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
        // A random start angle keeps several circlers from moving in step.
        angle = RandomUtil.nextInt(360);
    }

    protected final void move() {
        watch(96);
        // Once it has a target or a queued path it stops circling and follows.
        if (hasTarget || pathQueue != null) {
            updateFollow();
            return;
        }
        angle = (angle + 3) % 360;
        // It goes round a circle of radius attackRange / 2 about home, 3 degrees a tick, so one
        // lap takes 120 ticks.
        goalX = homeX + RandomUtil.cos(angle) * attackRange / 2 / 1024;
        goalY = homeY + RandomUtil.sin(angle) * attackRange / 2 / 1024;
        stepTowardTarget();
    }
}
