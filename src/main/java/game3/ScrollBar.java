package game3;

// Scrolling by touch: a tap in the area moves the view to that place; the offset stays in 0..range.
public final class ScrollBar {
    public int offset;
    // the offset after the last tap, kept in range
    public int clampedOffset;
    // how far the content scrolls
    public int range;
    public int x;
    public int y;
    public int width;
    public int height;

    public ScrollBar(int x, int y, int width, int height, int rowHeight, int offset, int max) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.offset = offset;
        range = max;
    }

    public final void drag() {
        // A tap maps its height onto the range: with range 40, a tap 50 pixels down a 100-high bar
        // gives 20. The max(1, height) keeps a zero height from dividing by zero.
        if (Game.pointerClicked && Game.isPointerIn(x, y, width, height))
            offset = (Game.pointerY - y) * range / Math.max(1, height);
    }

    public final void update() {
        drag();
        recalculate();
        // The clamped value is written back, so the next tap starts from an offset in range.
        offset = clampedOffset;
    }

    public final void recalculate() {
        clampedOffset = Util.clamp(offset, range, false);
    }
}
