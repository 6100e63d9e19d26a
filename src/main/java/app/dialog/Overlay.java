package app.dialog;

// A full-screen layer over the game; while active, screens take no keys.
public final class Overlay {
    /**
     * A single shared instance lives in Ui.overlay.
     */
    public boolean active;
}
