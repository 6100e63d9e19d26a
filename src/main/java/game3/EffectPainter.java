package game3;

// The glow of an enchanted item round its icon: a ring whose colour is the effect's and which pulses.
public final class EffectPainter {
    private static final int[] COLORS = { 0, 0x60c0ff, 0xffd040, 0xff5050, 0xc070ff };

    public final void paint(int x, int y, int effect, int size, ScaledGraphics g, int unused) {
        if (effect <= 0)
            return;
        int r = size / 2 + Game.tick % 4 / 2;
        g.setColor(COLORS[effect % COLORS.length]);
        g.drawThickRect(x - r, y - r, r * 2, r * 2);
    }
}
