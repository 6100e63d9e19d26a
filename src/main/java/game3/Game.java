/*
 * Runs the game on its own thread, about one frame every 70 ms. Each step dispatches queued server
 * messages and routes input to the top-most of prompt, dialog, popup or screen. It then updates
 * the current screen and clears the keys released since the last frame. Key and pointer events
 * arrive on the platform's thread and only set state that the next step reads. paint draws the
 * screen, popup, dialog, prompt and toast in that order, resetting translation and clip before
 * each layer.
 */
package game3;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game canvas and its loop: every frame the server's messages, the keys and pointer,
// then update and paint of the current screen and the open dialogs.
public final class Game extends Canvas implements Runnable {
    // keys[]: 0-9 the digits (2, 4, 6, 8 and 5 also the arrows and fire), 10 '*', 11 '#', 12-13 the soft keys
    public static final int KEY_LEFT_SOFT = 12, KEY_RIGHT_SOFT = 13;
    /**
     * A key stays set from its press until the end of the step after its release, so a tap shorter
     * than a frame is still seen once.
     */
    public static boolean[] keys = new boolean[14];
    // released since the last frame: cleared after the frame has seen the press
    private static boolean[] released = new boolean[14];
    /**
     * Logical sizes: the device size divided by ScaledGraphics.scale, recomputed in sizeChanged.
     */
    public static int screenWidth = 240, screenHeight = 320, centerX = 120, centerY = 160;
    public static int lineHeight = 14, margin = 4, rowPixels = 24;
    public static int tick;
    public static int pointerX, pointerY;
    public static boolean pointerClicked;
    public static long time, timestamp;
    public static boolean touch, fullscreen, compactMode, boxMode, hasSelection, offline;
    public static byte selectedServer;
    public static byte[] serverStatus = new byte[0];
    // the setting that holds the server list
    public static String serverListSetting = "servers";
    public static Screen currentScreen, mainScreen, playScreen;
    public static Input loginScreen;
    public static GameMap map = new GameMap();
    public static Scene scene = new Scene();
    public static Widget dialog, prompt;
    public static Dialog currentDialog;
    public static PopupMenu popup = new PopupMenu();
    public static ChatPanel chatScreen;
    public static Game instance;
    private static String toast;
    private static long toastUntil;
    private final ScaledGraphics sg = new ScaledGraphics();
    private volatile boolean running;

    public Game() {
        instance = this;
        setFullScreenMode(true);
        // Called directly so the logical sizes are right before the screens below are built.
        sizeChanged(getWidth(), getHeight());
        lineHeight = Font.normal.getHeight();
        loginScreen = new Input();
        playScreen = new LoadingScreen();
        mainScreen = new WorldScreen();
        chatScreen = new ChatPanel();
    }

    protected final void sizeChanged(int w, int h) {
        // A 480x640 display at scale 2 gives 240x320, with the centre at 120,160.
        screenWidth = w / ScaledGraphics.scale;
        screenHeight = h / ScaledGraphics.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long t0 = System.currentTimeMillis();
            step();
            repaint();
            serviceRepaints();
            // If step and painting took 20 ms, the thread sleeps 50. It always sleeps at least 5
            // ms, even when a frame runs over.
            long left = 70 - (System.currentTimeMillis() - t0);
            try {
                Thread.sleep(left > 5 ? left : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    // one frame of the game, without painting
    public static void step() {
        time = System.currentTimeMillis();
        tick++;
        Connection.dispatch();
        // The prompt comes before the dialog. While either is open, or the popup is, the screen
        // gets no handleKeys or handlePointer, but it still updates.
        Widget w = prompt != null ? prompt : dialog;
        if (w != null)
            w.update();
        else if (popup.active)
            popup.update();
        else if (currentScreen != null) {
            currentScreen.handleKeys();
            currentScreen.handlePointer();
        }
        if (currentScreen != null)
            currentScreen.update();
        // Clicks and released keys are cleared only after every handler of this frame has been
        // able to read them.
        pointerClicked = false;
        for (int i = 0; i < keys.length; i++)
            if (released[i])
                keys[i] = released[i] = false;
    }

    protected final void paint(Graphics g) {
        sg.graphics = g;
        // Each layer starts from origin 0,0 and a full-screen clip, whatever the previous layer
        // left behind.
        prepareGraphics(sg);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (currentScreen != null)
            currentScreen.paint(sg);
        prepareGraphics(sg);
        popup.draw(sg);
        prepareGraphics(sg);
        if (dialog != null)
            dialog.draw(sg);
        prepareGraphics(sg);
        if (prompt != null)
            prompt.draw(sg);
        prepareGraphics(sg);
        // Shown for 2500 ms after showToast, compared with the time taken at the start of the last
        // step.
        if (toast != null && time < toastUntil) {
            int w = Font.normal.stringWidth(toast) + 10;
            Util.drawPanel(sg, centerX - w / 2, 20, w, lineHeight + 6, null);
            Font.normal.drawString(sg, toast, centerX, 23, 2, false);
        }
    }

    protected final void keyPressed(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0) {
            keys[i] = true;
            // A new press cancels a pending release, so a key released and pressed again within
            // one frame stays down.
            released[i] = false;
        }
        Widget w = prompt != null ? prompt : dialog;
        // Besides setting the keys array, the raw code goes at once to the prompt, dialog or
        // screen, in the same order of precedence as in step.
        if (w != null)
            w.handleKey(keyCode);
        else if (currentScreen != null)
            currentScreen.onKey(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0)
            released[i] = true;
    }

    protected final void pointerPressed(int x, int y) {
        // Stored in logical units. Only the press is recorded; drags and releases are not handled.
        pointerX = x / ScaledGraphics.scale;
        pointerY = y / ScaledGraphics.scale;
        pointerClicked = true;
    }

    private int keyIndex(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9')
            return keyCode - '0';
        if (keyCode == '*')
            return 10;
        if (keyCode == '#')
            return 11;
        // These two codes fill the soft-key slots of keys.
        if (keyCode == -6)
            return KEY_LEFT_SOFT;
        if (keyCode == -7)
            return KEY_RIGHT_SOFT;
        int a;
        try {
            // If getGameAction throws for the code, the key gets no slot and only reaches the
            // widget or screen as a raw code.
            a = getGameAction(keyCode);
        } catch (Exception e) {
            return -1;
        }
        // The directions share the digit slots. Up sets slot 2, the same as '2', so the two cannot
        // be told apart through keys.
        return a == UP ? 2 : a == DOWN ? 8 : a == LEFT ? 4 : a == RIGHT ? 6 : a == FIRE ? 5 : -1;
    }

    public static void resetKeys() {
        for (int i = 0; i < keys.length; i++)
            keys[i] = false;
    }

    public static void clearInput() {
        pointerClicked = false;
    }

    /**
     * Clears one key so handlers later in the same frame do not act on it again.
     */
    public static void consumeKey(int i) {
        keys[i] = false;
    }

    /**
     * Half-open on both axes in logical units. x 10 and w 20 match pointerX 10 to 29.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static void prepareGraphics(ScaledGraphics g) {
        // Translating by minus the current origin brings the origin back to 0,0.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClipRect(0, 0, screenWidth, screenHeight);
    }

    // darkens the screen behind a dialog, one line in two
    public static void drawBackdrop(ScaledGraphics g) {
        g.setColor(0);
        // Fills every other row black, so the screen below shows through in stripes.
        for (int y = 0; y < screenHeight; y += 2)
            g.fillRect(0, y, screenWidth, 1);
    }

    // a message typed out, closed by a key
    public static void showMessage(String text) {
        // Each of these calls replaces any open dialog; only one dialog is kept at a time.
        dialog = new MessageDialog(text, null, new Button(Constants.okLabel, -1), null);
    }

    // a message with one button
    public static void showMessage(String text, Button button) {
        dialog = new MessageDialog(text, null, button, null);
    }

    public static void showHint(String text, String title) {
        dialog = new MessageDialog(text, title, new Button(Constants.okLabel, -1), null);
    }

    // a question over the open dialog: yes runs the button, which closes both
    public static void openPrompt(String text, Button yes) {
        // The prompt sits above the dialog and takes input first. Back is button -1.
        prompt = new MessageDialog(text, null, new Button(Constants.backLabel, -1), yes);
    }

    public static void showToast(String text) {
        toast = text;
        toastUntil = System.currentTimeMillis() + 2500;
    }

    public static void refreshHud() {
        Globals.hud.show();
    }
}
