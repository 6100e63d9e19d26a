package game3;

import game3.com.silverknight.TemMidlet;
import server.StandInServer;
import testsupport.Host;

// Runs game3 as the MIDlet does, frame by frame on the test's thread, against the stand-in server
// on a free loopback port.
public final class Play {
    public static StandInServer server;
    public static int port;

    public interface Cond {
        boolean holds();
    }

    public static void start() throws Exception {
        Host.init();
        if (server == null) {
            server = new StandInServer();
            port = server.start(0);
        }
        // Written on every start, so a server list that a test replaces, as the long-list test
        // does, is not carried into the next test.
        System.setProperty(Game.serverListSetting, "Test server,localhost," + port + ",1");
        // The game is built only once. Later starts just close the connection and clear the
        // dialogs, popup and keys.
        if (Game.instance == null) {
            TemMidlet.instance = (TemMidlet) Host.midlet(TemMidlet.class);
            new Game();
        }
        Connection.close();
        Game.dialog = Game.prompt = null;
        Game.popup.close();
        Game.resetKeys();
    }

    // frames until cond holds, at most ms of them
    public static boolean until(Cond cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.holds()) {
            // Times out on wall-clock time, not on a frame count, and returns false instead of
            // failing. The 5 ms sleep lets the game's timers move between frames.
            if (System.currentTimeMillis() > end)
                return false;
            Game.step();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++)
            Game.step();
    }

    // a key held for one frame
    public static void press(int key) {
        // The key is down for exactly one step and up again before the next.
        Game.keys[key] = true;
        Game.step();
        Game.keys[key] = false;
    }

    // from the server list to the in-game screen, with the account's first character
    public static void enterGame() throws Exception {
        start();
        new ServerListScreen().show();
        press(5);
        until(new Cond() {
            public boolean holds() {
                return Game.currentScreen == MessageHandler.charSelect && CharSelectScreen.charList.size() > 0;
            }
        }, 5000);
        press(5);
        until(new Cond() {
            public boolean holds() {
                return Game.currentScreen == Game.mainScreen;
            }
        }, 5000);
    }
}
