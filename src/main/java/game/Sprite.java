package game;

// The traveller's cart on the travel countdown: it rolls at x, its wheels turning each frame.
public final class Sprite
{
    public int x;
    private final int y;
    private int turn;

    // id (the effect), offsets, loops and mode are kept by nothing: the cart is drawn here
    public Sprite(int id, int x, int y, int offX, int offY, int loops, int mode)
    {
        this.x = x;
        this.y = y;
    }

    public final void nextFrame()
    {
        turn = (turn + 1) % 4;
    }

    public final void paint(Graphics2 g)
    {
        g.setColor(0x8a5a2a);
        g.fillRect(x - 20, y - 22, 28, 14);
        g.setColor(0x2a1a0a);
        g.fillRect(x - 18 + turn, y - 8, 4, 4);
        g.fillRect(x - 2 - turn, y - 8, 4, 4);
    }
}
