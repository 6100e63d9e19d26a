/*
 * Base of dialogs drawn over a screen; subclasses supply draw. moveSelection sends the left soft
 * key to cancelButton, fire to focus and the right soft key to button; a tap activates the first
 * of button, focus, cancelButton that contains it.
 */
package game3;

// A dialog over the screen: button (right soft key), cancelButton (left soft key), focus (fire).
public abstract class Widget extends Util {
    public Button button;
    public Button focus;
    public Button cancelButton;
    public int width;
    public int height;
    public int left;
    public int top;
    public String[] lines;

    public abstract void draw(ScaledGraphics g);

    public void update() {
    }

    // a raw key press while the dialog is open
    public void handleKey(int keyCode) {
    }

    public void moveSelection() {
        pressSoftkey(cancelButton, focus, button);
    }

    public void handleTouch() {
        touchSoftkey(new Button[] { button, focus, cancelButton });
    }

    public void perform(int id, int param) {
        // The default handleAction does nothing, so a dialog acts only where a subclass overrides
        // it.
        handleAction(id, param);
    }

    public void handleAction(int id, int param) {
    }

    public final void drawChildren(ScaledGraphics g) {
        // On touch only button and cancelButton are drawn as buttons; focus has none.
        if (Game.touch) {
            if (button != null)
                button.draw(g);
            if (cancelButton != null)
                cancelButton.draw(g);
            return;
        }
        int y = Game.screenHeight - Game.lineHeight - 1;
        if (cancelButton != null)
            Font.labelFont.drawString(g, cancelButton.label, 2, y, 0, true);
        // Focus shows a centre label only when it is a button of its own, so a focus shared with a
        // soft key is not drawn twice.
        if (focus != null && focus != cancelButton && focus != button)
            Font.labelFont.drawString(g, focus.label, Game.centerX, y, 2, true);
        if (button != null)
            Font.labelFont.drawString(g, button.label, Game.screenWidth - 2, y, 1, true);
    }
}
