package game2;

// The glow of an upgraded item round its icon: a ring whose colour is the effect's and which pulses.
public final class Badge {
    private static final int[] COLORS = { 0, 0x60c0ff, 0xffd040, 0xff5050, 0xc070ff };

    public final void draw(int x, int y, int effect, int size, ScaledGraphics g, int unused) {
        if (effect <= 0)
            return;
        int r = size / 2 + GameState.frame % 4 / 2;
        g.setColor(COLORS[effect % COLORS.length]);
        g.drawRectScaled(x - r, y - r, r * 2, r * 2);
    }
}
