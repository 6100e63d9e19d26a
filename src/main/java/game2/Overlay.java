package game2;

// Whether something (a menu, a notice) stands over the screen; a screen that opens clears it.
public final class Overlay {
    public boolean visible;

    public final void reset() {
        visible = false;
    }
}
