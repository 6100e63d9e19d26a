package app.dialog;

// A touch scroll bar: dragging in its area scrolls its content between 0 and maxScroll.
public final class ScrollBar {
    public int x, y, width, height, maxScroll, offset;
    private final int step;
    private int lastY = -1;

    public ScrollBar(int x, int y, int w, int h, int step, int min, int max) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.step = step;
        this.offset = min;
        this.maxScroll = max;
    }

    // a press in its area starts a drag
    public void handleInput() {
        if (Ui.pointerPressed && Ui.pointerIn(x, y, width, height))
            lastY = Ui.pointerY;
    }

    public void update() {
        if (lastY < 0)
            return;
        offset = Math.max(0, Math.min(maxScroll, offset + lastY - Ui.pointerY));
        lastY = Ui.pointerY;
        if (!Ui.pointerHeld)
            lastY = -1;
    }
}
