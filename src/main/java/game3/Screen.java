package game3;

// A full screen. Each step is a chain of methods that subclasses override at the link they know:
// show -> onEnter -> reset -> onShow; paint -> render; handleKeys -> handleInput -> onSuspend;
// handlePointer -> onResume; perform -> handleAction -> handleKey -> onSelect.
public abstract class Screen extends Util {
    public static Camera scroll = new Camera();
    // where back leads
    public Screen previous;

    public void show() {
        onEnter();
    }

    public void onEnter() {
        reset();
    }

    public void reset() {
        onShow();
    }

    public void onShow() {
        Game.currentScreen = this;
        Game.resetKeys();
    }

    public void enter(Screen from) {
        show();
        previous = from;
    }

    public void update() {
    }

    public void paint(ScaledGraphics g) {
        render(g);
    }

    public void render(ScaledGraphics g) {
        if (Game.touch)
            drawTouchControls(g);
        else
            drawSoftkeys(g);
    }

    public void handleKeys() {
        handleInput();
    }

    public void handleInput() {
        onSuspend();
    }

    public void onSuspend() {
        handleSoftkeys();
    }

    public void handlePointer() {
        onResume();
    }

    public void onResume() {
        handleSoftkeyTouch();
    }

    public void onKey(int keyCode) {
    }

    public void perform(int id, int param) {
        handleAction(id, param);
    }

    public void handleAction(int id, int param) {
        handleKey(id, param);
    }

    public void handleKey(int id, int param) {
        onSelect(id, param);
    }

    public void onSelect(int id, int param) {
    }
}
