package game2;

import game2.com.silverknight.TemMidlet;
import server.StandInServer;
import testsupport.Host;

// Runs game2 as the MIDlet does, frame by frame on the test's thread, against the stand-in server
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
        System.setProperty(GameState.settingKey, "Test server,localhost," + port + ",1");
        if (GameState.instance == null) {
            TemMidlet.instance = (TemMidlet) Host.midlet(TemMidlet.class);
            new GameState();
        }
        Dispatcher.getInstance().stop();
        GameState.activeDialog = null;
        GameState.clearKeys();
    }

    // frames until cond holds, at most ms of them
    public static boolean until(Cond cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.holds()) {
            if (System.currentTimeMillis() > end)
                return false;
            GameState.step();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    // a key held for one frame
    public static void press(int key) {
        GameState.keys[key] = true;
        GameState.step();
        GameState.keys[key] = false;
    }

    // from the server list to character select with the stand-in's characters
    public static void toCharacterList() {
        new ServerListScreen().show();
        press(5);
        until(new Cond() {
            public boolean holds() {
                return GameState.currentScreen == Dispatcher.selectScreen && SelectCharScreen.charList.size() > 0;
            }
        }, 5000);
    }

    // on into the game with the first character
    public static void toGame() {
        toCharacterList();
        press(5);
        until(new Cond() {
            public boolean holds() {
                return GameState.currentScreen == GameState.homeScreen;
            }
        }, 5000);
    }
}
