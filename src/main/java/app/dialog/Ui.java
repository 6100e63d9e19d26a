package app.dialog;

import javax.microedition.lcdui.Canvas;

// The engine's shared state (Game extends it): screen, keys, pointer, the open screen and the dialogs over it.
public abstract class Ui extends Canvas {
    // keys: 0-9 the phone's keys (2 up, 4 left, 6 right, 8 down, 5 fire), then the soft keys
    public static final int SOFT_LEFT = 10, SOFT_RIGHT = 11;
    /**
     * Twelve slots: 0-9, then the soft keys at 10 and 11; an index past 11 throws.
     */
    public static boolean[] keys = new boolean[12];
    public static boolean isTouch, compactMode, simpleGraphics, pointerPressed, pointerHeld;
    public static int screenWidth, screenHeight, lineHeight, frameCount, pointerX, pointerY;
    public static Hud currentScreen, gameScreen, homeScreen;
    // the input dialog, the list dialog and the pop-up over them
    public static Widget pendingInput, pendingList, popup;
    public static Overlay overlay = new Overlay();

    // a question: OK fires the button
    public static void showConfirm(String text, ActionButton ok) {
        // Replaces any open popup; there is only ever one.
        popup = new MessageBox(text, "", ok, new ActionButton(Strings.CLOSE, -1));
    }

    public static void showMessage(String text) {
        showText(text, "");
    }

    public static void showText(String body, String title) {
        // No left button, so the only way out is close.
        popup = new MessageBox(body, title, null, new ActionButton(Strings.CLOSE, -1));
    }

    public static void closeDialog() {
        // pendingList is left as it is.
        popup = null;
        pendingInput = null;
    }

    // back to the whole screen, untranslated
    public static void resetClip(GameGraphics g) {
        // Undoing the current translation by its own values brings the origin back to 0,0, however
        // many translates came before.
        g.translate(-g.g.getTranslateX(), -g.g.getTranslateY());
        // This comes after the translate because the clip is set in translated coordinates.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static void releaseKey(int k) {
        keys[k] = false;
    }

    public static void consumeKeys() {
        // The soft keys are cleared too.
        for (int i = 0; i < keys.length; i++)
            keys[i] = false;
    }

    public static void resetInput() {
        consumeKeys();
        // pointerHeld is not cleared.
        pointerPressed = false;
    }

    public static boolean pointerIn(int x, int y, int w, int h) {
        // The right and bottom edges are exclusive: a box 10 wide at x 0 takes 0 to 9.
        return pointerX >= x && pointerY >= y && pointerX < x + w && pointerY < y + h;
    }
}
