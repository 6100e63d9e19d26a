package game;

// A scroll bar beside a box: a drag on it sets position (0..max).
public final class ScrollBar
{
    public int position;
    private final int x, y, height, max;

    public ScrollBar(int x, int y, int width, int height, int step, int position, int max)
    {
        this.x = x + width - 6;
        this.y = y;
        this.height = height;
        this.position = position;
        this.max = max;
    }

    public final void handleDrag()
    {
        if (Game.pointerPressed && Game.isPointerInside(x - 6, y, 18, height))
            position = max * (Game.pointerY - y) / height;
    }

    public final void update()
    {
        position = position < 0 ? 0 : position > max ? max : position;
    }
}
