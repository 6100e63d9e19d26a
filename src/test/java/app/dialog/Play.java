package app.dialog;

import server.StandInServer;
import testsupport.Host;

// Runs app.dialog as its MIDlet does, frame by frame on the test's thread, against the stand-in.
public final class Play {
    public static StandInServer server;
    public static int port;

    public interface Cond {
        boolean holds();
    }

    public static GameMidlet midlet;

    // the MIDlet's start against a stand-in on a free port, until the world is there
    public static boolean enterGame() throws Exception {
        Host.init();
        if (server == null) {
            server = new StandInServer();
            port = server.start(0);
        }
        // This must be set before startApp, which reads the server list.
        System.setProperty("servers", "Test server,localhost," + port + ",1");
        // An earlier MIDlet is ended first, so two loops and connections never run side by side.
        if (midlet != null)
            midlet.destroyApp(true);
        midlet = (GameMidlet) Host.midlet(GameMidlet.class);
        midlet.startApp();
        return until(new Cond() {
            public boolean holds() {
                // Entered means in the game with at least one monster and one NPC known.
                return Game.inGame && Game.monsters.size() > 0 && Game.npcs.size() > 0;
            }
        }, 5000);
    }

    // the MIDlet ends: its loop stops and the connection closes
    public static void exit() {
        if (midlet != null)
            midlet.destroyApp(true);
        midlet = null;
    }

    public static boolean until(Cond cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before each frame, and the game is stepped on this thread.
        // After ms it returns false; an interrupted sleep is ignored.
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

    // a key as the phone sends it (code): pressed and released, then a frame or two
    public static void key(int code) {
        // Pressed and released before any frame, so the frames see the key event rather than a
        // held key.
        Game.instance.keyPressed(code);
        Game.instance.keyReleased(code);
        Game.step();
        Game.step();
    }

    // how many of the lines the stand-in heard start with prefix
    public static int heard(String prefix) {
        // The heard log is shared by all sessions in the run, so the count only grows.
        int n = 0;
        for (int i = 0; i < StandInServer.Session.heard.size(); i++)
            if (StandInServer.Session.heard.get(i).startsWith(prefix))
                n++;
        return n;
    }

    public static void press(int key) {
        // Indexed by game key number, not phone code. It is held for exactly one frame.
        Game.keys[key] = true;
        Game.step();
        Game.keys[key] = false;
    }
}
