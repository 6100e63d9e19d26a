package game;

// The scroll of the open list or form: offset within 0..maxOffset; up/down keys move it.
public final class Scroller
{
    public int offset, maxOffset;

    public final void setBounds(int min, int max, int x, int y)
    {
        maxOffset = max > 0 ? max : 0;
        offset = 0;
    }

    public final void scrollTo(int x, int y)
    {
        offset = y < 0 ? 0 : y > maxOffset ? maxOffset : y;
    }

    public final void update()
    {
        scrollTo(0, offset);
    }
}
