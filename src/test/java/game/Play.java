package game;

import game.com.silverknight.TemMidlet;
import server.StandInServer;
import testsupport.Host;

// Runs game as the MIDlet does, frame by frame on the test's thread, against the stand-in server on a free loopback port.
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
        System.setProperty(Game.serversSetting, "Test server,localhost," + port + ",1");
        // Only one Game per JVM; later tests reuse it.
        if (Game.instance == null) {
            TemMidlet.instance = (TemMidlet) Host.midlet(TemMidlet.class);
            new Game();
        }
        // Each start drops the connection, any open dialog and held keys left by the test before,
        // so every test begins from the same state.
        Game.connection.close();
        Game.closeDialog();
        Game.clearKeys();
    }

    // frames until cond holds, at most ms of them
    public static boolean until(Cond cond, long ms) {
        // The limit is wall-clock milliseconds, not a frame count. A cond that already holds
        // returns true without running a frame.
        long end = System.currentTimeMillis() + ms;
        while (!cond.holds()) {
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

    // a key held for one frame
    public static void press(int key) {
        // The key is down for exactly one step; anything read after that step sees it released.
        Game.keys[key] = true;
        Game.step();
        Game.keys[key] = false;
    }

    // the player stands on e's feet (a monster's, an NPC's)
    public static void standBy(Entity e) {
        Effects.player.x = e.x;
        Effects.player.y = e.y;
    }

    // the first of the world's entities of type c
    public static Entity first(Class c) {
        for (int i = 0; i < Effects.entities.size(); i++)
            if (c.isInstance(Effects.entities.get(i)))
                return (Entity) Effects.entities.get(i);
        return null;
    }

    // frames until the stand-in has sent the world, then the player stands by the first entity of type c
    public static Entity worldWith(final Class c) {
        until(new Cond() {
            public boolean holds() {
                // Also waits for the pet and the Elder, so tests can look them up right after. The
                // result is not checked: if nothing comes in 5 s, e is null and standBy throws
                // NullPointerException.
                return first(c) != null && first(FollowerPet.class) != null && first(NpcServer.class) != null;
            }
        }, 5000);
        Entity e = first(c);
        standBy(e);
        return e;
    }

    // the player talks to the Elder (1), picks its name row (fire), then row `row` of the stand-in's menu
    public static void elderMenuRow(int row) {
        worldWith(NpcServer.class);
        press(1);
        press(5);
        until(new Cond() {
            public boolean holds() {
                return Game.menu.active;
            }
        }, 5000);
        // Each press of 8 moves one row down; row 0 is the top.
        for (int i = 0; i < row; i++)
            press(8);
        press(5);
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++)
            Game.step();
    }

    // from the server list into the game with the account's first character
    public static void enterGame() throws Exception {
        start();
        new ServerListScreen().show();
        press(8);
        press(5);
        until(new Cond() {
            public boolean holds() {
                return Game.currentScreen == Game.homeScreen;
            }
        }, 5000);
    }
}
