package app.dialog;

// The open page's scroll position, moving smoothly toward where it is sent.
public final class Scroller {
    public int offset, maxScrollY;
    private int target;

    public void setRange(int min, int max, int a, int b) {
        maxScrollY = Math.max(min, max);
        offset = target = 0;
    }

    public void scrollTo(int x, int y) {
        target = Math.max(0, Math.min(maxScrollY, y));
    }

    public void update() {
        offset += (target - offset + (target > offset ? 1 : 0)) / 2;
    }
}
