/*
 * Startup and stored settings for the game. startApp makes the Game canvas current, opens the
 * server list screen, then starts the canvas's loop thread. A setting comes from the record store
 * named by the key, else the application property, else the system property, else the built-in
 * default. Each key keeps its value as one UTF-8 record, which load reads and save writes.
 */
package game3.com.silverknight;

import game3.Game;
import game3.ServerListScreen;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The MIDlet: creates the game canvas, shows the server list and runs the loop.
public class TemMidlet extends MIDlet {
    public static TemMidlet instance;
    private Game game;

    protected void startApp() {
        // The platform calls startApp again on resume after a pause, so this guard keeps one Game
        // and one loop thread.
        if (game != null)
            return;
        // Set before anything calls setting(), which only reads application properties once an
        // instance exists.
        instance = this;
        game = new Game();
        Display.getDisplay(this).setCurrent(game);
        new ServerListScreen().show();
        game.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // This only clears the loop's flag, so the thread ends after its current frame.
        if (game != null)
            game.stop();
    }

    // a setting: stored on the phone (record store KEY), else the suite's, else the system's, else the default
    public static String loadServerList(String key) {
        String v = load(key);
        return v != null ? v : setting(key, "Stand-in server,localhost,19128,1");
    }

    public static String setting(String key, String def) {
        String v = instance != null ? instance.getAppProperty(key) : null;
        if (v == null)
            v = System.getProperty(key);
        return v != null ? v : def;
    }

    public static String load(String key) {
        try {
            // With false, a missing store throws; the catch then returns null, so loadServerList
            // falls back to the properties.
            RecordStore rs = RecordStore.openRecordStore(key, false);
            try {
                // The store's first record gets id 1, which is the only one save writes.
                return rs.getNumRecords() > 0 ? new String(rs.getRecord(1), "UTF-8") : null;
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(String key, String value) {
        try {
            RecordStore rs = RecordStore.openRecordStore(key, true);
            byte[] b = value.getBytes("UTF-8");
            // Overwriting keeps the store at a single record.
            if (rs.getNumRecords() > 0)
                rs.setRecord(1, b, 0, b.length);
            else
                rs.addRecord(b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
