package game2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game canvas and its loop: each frame the server's messages, keys and pointer, then update and paint of the screen and dialog.
public final class GameState extends Canvas implements Runnable {
    // keys[]: 0-9 the digits (2, 4, 6, 8 and 5 also the arrows and fire), 10 '*', 11 '#', 12-13 the soft keys
    public static final int KEY_LEFT_SOFT = 12, KEY_RIGHT_SOFT = 13;
    public static boolean[] keys = new boolean[14];
    // released since the last frame: cleared after the frame has seen the press
    private static boolean[] released = new boolean[14];
    /**
     * Logical size in scaled units, set again by sizeChanged.
     */
    public static int screenWidth = 240, screenHeight = 320, centerX = 120, centerY = 160, lineHeight = 14;
    public static int frame;
    public static int pointerX, pointerY;
    public static boolean clicked, touch;
    public static long lastTick;
    // the server chosen, each server's mode (0: the primary server's) and whether the chosen one is
    public static byte serverIndex;
    public static int[] serverModes = new int[0];
    public static boolean primaryServer;
    // the setting that holds the server list
    public static String settingKey = "servers";
    public static GameScreen currentScreen, pending, homeScreen;
    public static Session session;
    public static Widget activeDialog;
    // a form under the dialog (a message can stand over it)
    public static Widget activeForm;
    // the height of a window's title strip; compactLayout: a screen too low for a form in its middle
    public static int titleBarHeight = 18;
    public static boolean compactLayout;
    // a context menu (none on these screens); the screen nothing leads back from (none)
    public static Widget activeMenu;
    public static GameScreen rootScreen;
    // small screens show the stats as a message (detailMode); value boxes drawn as panels, not art (frameStyle)
    public static boolean detailMode, frameStyle;
    // a short notice at the top, and the frames it has left
    private static String toast;
    private static int toastFrames;
    public static CharacterCreation creation;
    public static TileMap map = new TileMap();
    public static Music music = new Music();
    // the world's: the blocks NPCs stand on, the NPC menu
    public static Collision collision = new Collision();
    public static MenuManager menuManager = new MenuManager();
    public static Overlay overlay = new Overlay();
    public static ChatView chatView;
    // the window that has the keys typed (the chat window while open)
    public static Object focused;
    public static GameState instance;
    private final ScaledGraphics sg = new ScaledGraphics();
    /**
     * Written by stop from another thread; the loop ends after the frame in progress.
     */
    private volatile boolean running;

    public GameState() {
        instance = this;
        setFullScreenMode(true);
        // Sizes are set now rather than waiting for the platform's call.
        sizeChanged(getWidth(), getHeight());
        lineHeight = Font.standard.getHeight();
        session = new Session();
        pending = new LoadingScreen();
        homeScreen = new WorldScreen();
        chatView = new ChatView();
    }

    protected final void sizeChanged(int w, int h) {
        // Pixels divided by scale: with scale 2, 480 by 640 becomes 240 by 320, centred at (120,
        // 160).
        screenWidth = w / ScaledGraphics.scale;
        screenHeight = h / ScaledGraphics.scale;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        // Below 240 high, a form no longer fits in the middle.
        compactLayout = screenHeight < 240;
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
            // Aims at 70 ms a frame, about 14 a second. A 30 ms frame sleeps 40 ms; an 80 ms one
            // still sleeps 5.
            long left = 70 - (System.currentTimeMillis() - t0);
            try {
                Thread.sleep(left > 5 ? left : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    // one frame of the game, without painting
    public static void step() {
        frame++;
        // Server messages come first, so this frame's input and update see their effect.
        Dispatcher.getInstance().dispatch();
        // Input goes to the top layer only: the dialog, else the form, else the screen. The screen
        // updates either way.
        if (activeDialog != null)
            activeDialog.update();
        else if (activeForm != null)
            activeForm.update();
        else if (currentScreen != null) {
            currentScreen.handleArrowKeys();
            currentScreen.handlePointer();
        }
        if (currentScreen != null)
            currentScreen.update();
        // A click not taken this frame is dropped.
        clicked = false;
        if (toastFrames > 0)
            toastFrames--;
        // Only keys released since the last frame are cleared, so a press and release within one
        // frame is still seen once.
        for (int i = 0; i < keys.length; i++)
            if (released[i])
                keys[i] = released[i] = false;
    }

    protected final void paint(Graphics g) {
        sg.graphics = g;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (currentScreen != null)
            currentScreen.paint(sg);
        // The screen may leave a translation or clip behind; form, dialog and toast then draw from
        // the origin over the whole screen.
        resetClip(sg);
        if (activeForm != null)
            activeForm.draw(sg);
        if (activeDialog != null)
            activeDialog.draw(sg);
        // Drawn last, over any dialog.
        if (toastFrames > 0) {
            int w = Font.standard.stringWidth(toast) + 16;
            WindowFrame.drawWindow(sg, centerX - w / 2, 20, w, lineHeight + 6, null);
            Font.standard.drawString(sg, toast, centerX, 23, 2, false);
        }
    }

    protected final void keyPressed(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0) {
            keys[i] = true;
            // A new press cancels a release not yet seen.
            released[i] = false;
        }
        // the key typed, to a box that takes text
        Widget w = activeDialog != null ? activeDialog : activeForm;
        // Raw key codes pass on, digits and others alike. With a dialog or form open, the screen
        // gets none.
        if (w != null)
            w.handleKey(keyCode);
        else if (currentScreen != null)
            currentScreen.onKeyEvent(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0)
            released[i] = true;
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x / ScaledGraphics.scale;
        pointerY = y / ScaledGraphics.scale;
        clicked = true;
    }

    private int keyIndex(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9')
            return keyCode - '0';
        if (keyCode == '*')
            return 10;
        if (keyCode == '#')
            return 11;
        // -6 and -7 are taken as the left and right soft keys.
        if (keyCode == -6)
            return KEY_LEFT_SOFT;
        if (keyCode == -7)
            return KEY_RIGHT_SOFT;
        int a;
        // getGameAction throws for a code that is not a key; such a key is ignored.
        try {
            a = getGameAction(keyCode);
        } catch (Exception e) {
            return -1;
        }
        // The arrows and fire share the indexes of 2, 4, 6, 8 and 5.
        return a == UP ? 2 : a == DOWN ? 8 : a == LEFT ? 4 : a == RIGHT ? 6 : a == FIRE ? 5 : -1;
    }

    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++)
            keys[i] = false;
    }

    public static void releaseKey(int i) {
        keys[i] = false;
    }

    public static boolean hit(int x, int y, int w, int h) {
        // The right and bottom edges are outside.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    // back to the screen's origin, the whole screen drawable
    public static void resetClip(ScaledGraphics g) {
        g.translateScaled(-g.getOffsetX(), -g.getOffsetY());
        g.setClipScaled(0, 0, screenWidth, screenHeight);
    }

    // a yes/no question: the left soft key says yes (activates yes)
    public static void showDialog(String text, Panel yes) {
        // Replaces any open dialog.
        activeDialog = new MessageDialog(text, yes);
    }

    public static void showInfo(String text, String title) {
        showMessage(title + "\n" + text);
    }

    public static void showToast(String text) {
        toast = text;
        // 40 frames, about 2.8 s at 70 ms a frame.
        toastFrames = 40;
    }

    // what the player's numbers show is built again (the skill lines)
    public static void refreshState() {
        SkillData.clearCache();
    }

    public static void clearInput() {
        clicked = false;
    }

    // a message over the screen, closed by a key
    public static void showMessage(String text) {
        activeDialog = new MessageDialog(text, null);
    }
}
