/*
 * Base for screens: activate makes the screen current and records its parent, and the loop calls
 * update, paint, handleInput and handlePointer on it. By default only the left soft key and a
 * pointer press on activeButton do anything, and both fire that button.
 */
package app.dialog;

// A screen: entered, updated, drawn and given the keys by the loop; its button takes the left soft key.
public abstract class Hud extends Screen {
    public Hud parent;
    public ActionButton activeButton;
    public Object hoveredItem, pressedItem;

    public void onEnter() {
        Ui.currentScreen = this;
    }

    public void activate(Hud parent) {
        // onEnter runs before parent is assigned, so an override still sees the previous parent.
        onEnter();
        this.parent = parent;
    }

    public void update() {
    }

    public abstract void paint(GameGraphics g);

    public void onAction(int id, int value) {
    }

    public void paintButtons(GameGraphics g) {
        if (activeButton != null)
            activeButton.paint(g);
    }

    // the soft key's label
    public void paintCursor(GameGraphics g) {
        if (activeButton != null)
            Font.white.draw(g, activeButton.label, 2, Ui.screenHeight - Ui.lineHeight - 2, 0, true);
    }

    public void handleInput() {
        if (Ui.keys[Ui.SOFT_LEFT] && activeButton != null) {
            // The key is released before the button fires, so one press activates it once.
            Ui.releaseKey(Ui.SOFT_LEFT);
            activeButton.activate();
        }
    }

    public void handlePointer() {
        if (Ui.pointerPressed && activeButton != null && activeButton.hit()) {
            // Clearing the press stops other handlers in the same frame from reacting to it.
            Ui.pointerPressed = false;
            activeButton.activate();
        }
    }

    public void onEvent(int event) {
    }
}
