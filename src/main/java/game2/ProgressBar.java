package game2;

// The traveller's cart on the countdown screen: it rolls at x = value, its wheels turning each tick.
public final class ProgressBar {
    public int value;
    private final int y;
    private int turn;

    // id (the effect), offsets, loops and mode are kept by nothing: the cart is drawn here
    public ProgressBar(int id, int x, int y, int offX, int offY, int loops, int mode) {
        value = x;
        this.y = y;
    }

    public final void tick() {
        turn = (turn + 1) % 4;
    }

    public final void draw(ScaledGraphics g) {
        g.setColor(0x8a5a2a);
        g.fillRectScaled(value - 20, y - 22, 28, 14);
        g.setColor(0x2a1a0a);
        g.fillRectScaled(value - 18 + turn, y - 8, 4, 4);
        g.fillRectScaled(value - 2 - turn, y - 8, 4, 4);
    }
}
