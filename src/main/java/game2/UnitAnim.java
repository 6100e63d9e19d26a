package game2;

// An action played on a character: the acting frames and a burst of light round it for a while.
public final class UnitAnim {
    private int effectId = -1;
    private int ticks;

    public final void play(int effectId) {
        this.effectId = effectId;
        ticks = 0;
    }

    public final void stop() {
        effectId = -1;
    }

    public final void advance(PlayerUnit c) {
        if (effectId < 0)
            return;
        ticks++;
        c.currentFrame = 4 + ticks / 3 % 2;
        if (ticks > 24)
            stop();
    }

    public final void draw(ScaledGraphics g, PlayerUnit c) {
        if (effectId < 0)
            return;
        int r = 6 + ticks % 8 * 3;
        g.setColor(effectId == 16 ? 0x80c0ff : 0xffe060);
        g.drawRectScaled(c.posX - r, c.posY - 16 - r, r * 2, r * 2);
    }
}
