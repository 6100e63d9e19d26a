package game2;

// A scroll position (GameScreen.scroller): offset moves toward target, within 0..maxOffset.
public final class Scroller {
    public int offset, maxOffset, scrollLimit;
    private int target;

    public final void setRange(int offset, int max, int unused1, int unused2) {
        this.offset = target = offset;
        maxOffset = scrollLimit = max > 0 ? max : 0;
    }

    public final void scrollTo(int x, int y) {
        target = Images.wrap(y, maxOffset, false);
    }

    // a step toward the target
    public final void update() {
        offset += (target - offset + (target > offset ? 1 : 0)) / 2;
    }
}
