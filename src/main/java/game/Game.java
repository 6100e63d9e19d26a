package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game canvas and its loop: each frame the server's messages, the keys, then update and paint of the screen and the message over it.
public final class Game extends Canvas implements Runnable
{
    // keys[]: 0-9 the digits (2, 4, 6, 8 and 5 also the arrows and fire), 10 '*', 11 '#', 12-13 the soft keys
    public static final int KEY_LEFT_SOFT = 12, KEY_RIGHT_SOFT = 13;
    public static boolean[] keys = new boolean[14];
    private static boolean[] released = new boolean[14];
    public static int screenWidth = 240, screenHeight = 320, centerX = 120, centerY = 160, lineHeight = 14;
    public static int tick;
    public static boolean touchScreen;
    // the last tap, not yet taken by a list
    public static int pointerX, pointerY;
    public static boolean pointerPressed;
    // the server chosen, each server's type (0: the primary server's) and whether the chosen one is
    public static byte serverIndex;
    public static int[] serverTypes = new int[0];
    public static boolean primaryServer;
    // the setting that holds the server list
    public static String serversSetting = "servers";
    public static Screen currentScreen, homeScreen;
    // the dialog open over the screen: an input dialog, or a form of fields
    public static Widget inputDialog, listDialog;
    // the height of a window's title strip; smallScreen: too low for a form in its middle
    public static int titleBarHeight = 18;
    public static boolean smallScreen;
    // small screens show the stats as a message (compactMode); the pages' boxes drawn plain, not art (plainStyle)
    public static boolean compactMode, plainStyle = true;
    public static Menu menu = new Menu();
    // what a message's left soft key confirms
    private static Command messageCommand;
    public static Connection connection = new Connection();
    public static TileMap map = new TileMap();
    // a message over the screen, typed out; fire or a soft key shows it all, then closes it
    public static TextScroller message;
    // the chat window, and the window open over the game (the chat while it is open)
    public static ChatView chatWindow;
    public static Screen activeWindow;
    public static Game instance;
    private final GameGraphics g2 = new GameGraphics();
    private volatile boolean running;

    public Game()
    {
        instance = this;
        setFullScreenMode(true);
        // Sets the sizes before the first frame, not only when the platform reports a change.
        sizeChanged(getWidth(), getHeight());
        // The line height comes from the font, replacing the default 14.
        lineHeight = Font.standard.getHeight();
        homeScreen = new WorldScreen();
        chatWindow = new ChatView();
    }

    protected final void sizeChanged(int w, int h)
    {
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        // Below 240 px high counts as a small screen.
        smallScreen = h < 240;
    }

    public final void start()
    {
        running = true;
        new Thread(this).start();
    }

    public final void stop()
    {
        running = false;
    }

    public final void run()
    {
        while (running)
        {
            long t0 = System.currentTimeMillis();
            step();
            repaint();
            serviceRepaints();
            // Each frame aims at 70 ms: 50 ms of work leaves 20 ms of sleep, and at least 5 ms is
            // always slept.
            long left = 70 - (System.currentTimeMillis() - t0);
            try
            {
                Thread.sleep(left > 5 ? left : 5);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    // one frame of the game, without painting
    public static void step()
    {
        tick++;
        // Server messages are handled first, so input and update see their effects this frame.
        connection.dispatch();
        if (message != null)
        {
            message.tick();
            // Input goes to one place only: the message, else the dialog, else the screen; the
            // screen still updates behind a message or dialog.
            if (keys[5] || keys[KEY_LEFT_SOFT] || keys[KEY_RIGHT_SOFT])
            {
                Command yes = keys[KEY_LEFT_SOFT] ? messageCommand : null;
                // An unfinished message stays open unless the left soft key carries a command;
                // keys are cleared so the press does not reach the screen.
                if (message.isFinished() || yes != null)
                {
                    message = null;
                    messageCommand = null;
                }
                clearKeys();
                // The message is cleared before the command runs, so the command can show a new
                // one.
                if (yes != null)
                    yes.activate();
            }
        }
        else if (dialog() != null)
            dialog().update();
        else if (currentScreen != null)
            currentScreen.handleInput();
        if (currentScreen != null)
            currentScreen.update();
        // A tap lasts one frame; keys released during the frame stay down until its end, so a
        // short press is still seen once.
        pointerPressed = false;
        for (int i = 0; i < keys.length; i++)
            if (released[i])
                keys[i] = released[i] = false;
    }

    protected final void paint(Graphics g)
    {
        g2.g = g;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (currentScreen != null)
            currentScreen.draw(g2);
        // The screen may leave a translation and clip; dialogs and the message draw in
        // whole-screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (dialog() != null)
            dialog().draw(g2);
        if (message != null)
        {
            int h = message.lines.length * lineHeight + 10;
            Panel.drawPanel(g2, 15, centerY - h / 2, screenWidth - 30, h, null);
            message.paint(g2, 2);
        }
    }

    // the dialog open, if any
    public static Widget dialog()
    {
        // An input dialog goes before a list dialog.
        return inputDialog != null ? inputDialog : listDialog;
    }

    protected final void keyPressed(int keyCode)
    {
        if (dialog() != null && message == null)
        {
            dialog().keyPressed(keyCode);
            // Keys go to the open dialog first; printable codes stop there, while negative codes
            // such as the soft keys also become game keys.
            if (keyCode >= ' ')
                return;
        }
        if (activeWindow == chatWindow && currentScreen == chatWindow)
        {
            chatWindow.keyTyped(keyCode);
            // typed text is not a game key, but fire (and the soft keys) still are
            if (keyCode > ' ')
                return;
        }
        int i = keyIndex(keyCode);
        if (i >= 0)
        {
            keys[i] = true;
            // A new press cancels a release still pending this frame.
            released[i] = false;
        }
    }

    protected final void keyReleased(int keyCode)
    {
        int i = keyIndex(keyCode);
        if (i >= 0)
            released[i] = true;
    }

    protected final void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        pointerPressed = true;
    }

    public static boolean hit(int x, int y, int w, int h)
    {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    private int keyIndex(int keyCode)
    {
        if (keyCode >= '0' && keyCode <= '9')
            return keyCode - '0';
        if (keyCode == '*')
            return 10;
        if (keyCode == '#')
            return 11;
        if (keyCode == -6)
            return KEY_LEFT_SOFT;
        if (keyCode == -7)
            return KEY_RIGHT_SOFT;
        int a;
        // getGameAction throws for a code that is no key, which maps to no index.
        try
        {
            a = getGameAction(keyCode);
        }
        catch (Exception e)
        {
            return -1;
        }
        // Arrows and fire map onto 2, 4, 6, 8 and 5, so they read the same as the digits.
        return a == UP ? 2 : a == DOWN ? 8 : a == LEFT ? 4 : a == RIGHT ? 6 : a == FIRE ? 5 : -1;
    }

    public static void clearKeys()
    {
        for (int i = 0; i < keys.length; i++)
            keys[i] = false;
    }

    public static void releaseKey(int i)
    {
        keys[i] = false;
    }

    public static boolean isPointerInside(int x, int y, int w, int h)
    {
        return hit(x, y, w, h);
    }

    // back to the screen's origin, the whole screen drawable
    public static void resetClip(GameGraphics g)
    {
        g.translate(-g.g.getTranslateX(), -g.g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // a notice that ends the dialog (its close button is the message's own)
    public static void confirm(String text, Command yes)
    {
        // The command is set after showMessage, which clears it.
        inputDialog = listDialog = null;
        showMessage(text);
        messageCommand = yes;
    }

    public static void closeDialog()
    {
        inputDialog = listDialog = null;
        menu.active = false;
        message = null;
    }

    public static void resetInput()
    {
        pointerPressed = false;
    }

    public static void showText(String text, String title)
    {
        showMessage(title + "\n" + text);
    }

    public static void showMessage(String text)
    {
        // The height only centres the text: 3 lines at 14 px give 52, so it starts at centerY - 26
        // + 5.
        int h = Font.standard.split(text, screenWidth - 40).length * lineHeight + 10;
        messageCommand = null;
        message = new TextScroller();
        message.start(text, 0, 20, centerY - h / 2 + 5, screenWidth - 40, Font.standard);
    }
}
