package app.dialog;

// A dialog over the screen: left soft key fires leftButton, right actionButton, fire the focus (listener, else handleAction).
// keyPressed has the typed keys; the soft keys and fire come by the keys' state in moveSelection, which update calls.
public abstract class Widget {
    public int x, y, width, height;
    public String[] lines;
    public ActionButton actionButton, focus, leftButton;

    // the base dismisses the widget
    public void handleAction(int id, int value) {
        // Clears whichever slots hold this widget.
        if (Ui.popup == this)
            Ui.popup = null;
        if (Ui.pendingInput == this)
            Ui.pendingInput = null;
        if (Ui.pendingList == this)
            Ui.pendingList = null;
    }

    private void press(ActionButton b) {
        if (b == null)
            return;
        // A button with a listener fires itself and the widget stays open; without one
        // handleAction runs, which by default closes it.
        if (b.hasListener())
            b.activate();
        else
            handleAction(b.id, 0);
    }

    public void keyPressed(int code) {
    }

    public void update() {
    }

    public void moveSelection() {
        // One button per frame: the left soft key wins over the right, and the right over fire.
        ActionButton b = Ui.keys[Ui.SOFT_LEFT] ? leftButton : Ui.keys[Ui.SOFT_RIGHT] ? actionButton : Ui.keys[5] ? focus : null;
        if (b != null) {
            // All keys are cleared before the press, so a dialog the button opens does not see the
            // same key.
            Ui.consumeKeys();
            press(b);
        }
    }

    public void handlePointer() {
        ActionButton[] all = { actionButton, focus, leftButton };
        // The first hit clears pointerPressed, so only one button takes a tap; actionButton is
        // tested first.
        for (int i = 0; i < all.length; i++)
            if (Ui.pointerPressed && all[i] != null && all[i].hit()) {
                Ui.pointerPressed = false;
                press(all[i]);
            }
    }

    // the soft keys' labels, or the touch buttons
    public void drawButtons(GameGraphics g) {
        // On touch only the close button is painted; the labels are for phones with soft keys.
        if (Ui.isTouch) {
            if (actionButton != null)
                actionButton.paint(g);
            return;
        }
        if (leftButton != null)
            Font.white.draw(g, leftButton.label, 2, Ui.screenHeight - Ui.lineHeight - 2, 0, true);
        if (actionButton != null)
            Font.white.draw(g, actionButton.label, Ui.screenWidth - 2, Ui.screenHeight - Ui.lineHeight - 2, 3, true);
    }

    public abstract void draw(GameGraphics g);
}
