package game2;

// A monster that blinks: now and then it vanishes in a flash and appears somewhere else near its home.
public final class BlinkingMonster extends PlainMonster {
    public static final int FLASH = 36;
    private int blinkTicks;

    public BlinkingMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
    }

    protected final void move() {
        super.move();
        // Tries every 60 ticks. While attacks are pending the count keeps climbing, so it blinks
        // on the first free tick after.
        if (++blinkTicks < 60 || pendingAttacks != null)
            return;
        blinkTicks = 0;
        int x = spawnX + Random.nextOffset(attackRange / 2), y = spawnY + Random.nextOffset(attackRange / 2);
        // A blocked spot skips this blink; the count is already reset, so the next try comes 60
        // ticks later.
        if (blocks(1, GameState.map.tileAt(x, y)))
            return;
        // A flash at the spot it leaves and at the spot it reaches, 12 px above the feet.
        Effects.add(57, FLASH, posX, posY - 12);
        posX = x;
        posY = y;
        Effects.add(57, FLASH, posX, posY - 12);
    }
}
