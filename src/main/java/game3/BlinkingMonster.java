package game3;

// A monster that blinks: now and then it vanishes in a flash and appears somewhere else near its home.
public final class BlinkingMonster extends PlainMonster {
    public static final int FLASH = 36;
    private int blinkTicks;

    public BlinkingMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
    }

    protected final void move() {
        super.move();
        // It blinks every 60 ticks, but not while the server has queued paths for it.
        if (++blinkTicks < 60 || pathQueue != null)
            return;
        blinkTicks = 0;
        // The new spot is near home, within the range nextRange gives for attackRange / 2.
        int x = homeX + RandomUtil.nextRange(attackRange / 2), y = homeY + RandomUtil.nextRange(attackRange / 2);
        // A blocked spot skips this blink; the counter is already reset, so the next try comes 60
        // ticks later.
        if (blocks(layer, Game.map.tileAt(x, y)))
            return;
        // A flash shows at both the old and the new place, 12 pixels up.
        Globals.spawnEffect(FLASH, posX, posY - 12);
        posX = x;
        posY = y;
        Globals.spawnEffect(FLASH, posX, posY - 12);
    }
}
