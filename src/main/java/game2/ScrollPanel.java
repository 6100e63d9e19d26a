package game2;

// A touch scroll area: a tap in its upper or lower half scrolls a row up or down, within limit.
public final class ScrollPanel {
    public int offset, viewX, viewY, viewWidth, viewHeight, contentHeight, maxScroll;
    private final int rowHeight;

    public ScrollPanel(int x, int y, int w, int h, int rowHeight, int unused, int limit) {
        viewX = x;
        viewY = y;
        viewWidth = w;
        viewHeight = h;
        this.rowHeight = rowHeight;
        contentHeight = limit;
        layout();
    }

    public final void layout() {
        maxScroll = contentHeight > 0 ? contentHeight : 0;
    }

    public final void trackPointer() {
        if (GameState.clicked && GameState.hit(viewX, viewY, viewWidth, viewHeight)) {
            GameState.clicked = false;
            offset += GameState.pointerY < viewY + viewHeight / 2 ? -rowHeight : rowHeight;
        }
    }

    public final void update() {
        offset = Images.wrap(offset, maxScroll, false);
    }

    public final void reset() {
        offset = 0;
    }
}
