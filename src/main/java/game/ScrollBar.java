/*
 * A bar at a box's right edge: handleDrag turns a press within its strip into a position, and
 * update clamps it to 0..maxScroll.
 */
package game;

// A scroll bar beside a box: a drag on it sets position (0..max).
public final class ScrollBar
{
    public int position;
    public int x, y, width, height, maxScroll;

    public ScrollBar(int x, int y, int width, int height, int step, int position, int max)
    {
        this.x = x + width - 6;
        this.y = y;
        this.width = width;
        this.height = height;
        this.position = position;
        this.maxScroll = max;
    }

    public final void handleDrag()
    {
        // Multiplying before dividing keeps precision: maxScroll 40, with the pointer 50 below y
        // on a height of 100, gives 40*50/100 = 20.
        if (Game.pointerPressed && Game.isPointerInside(x - 6, y, 18, height))
            position = maxScroll * (Game.pointerY - y) / height;
    }

    public final void update()
    {
        position = position < 0 ? 0 : position > maxScroll ? maxScroll : position;
    }
}
