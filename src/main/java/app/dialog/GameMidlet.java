package app.dialog;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The MIDlet: makes the canvas, logs in to the first server of the `servers` setting and runs the loop.
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    private Game game;

    protected void startApp() {
        if (game != null)
            return;
        instance = this;
        game = new Game();
        Display.getDisplay(this).setCurrent(game);
        // name,host,port,status;...
        String s = setting("servers");
        int a = s.indexOf(','), b = s.indexOf(',', a + 1), c = s.indexOf(',', b + 1);
        Game.login(s.substring(a + 1, b), Integer.parseInt(s.substring(b + 1, c < 0 ? s.length() : c).trim()), "dialog");
        game.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (game != null)
            game.stop();
    }

    // stored on the phone (record store `key`), else the suite's, else the system's, else the stand-in here
    public static String setting(String key) {
        try {
            RecordStore rs = RecordStore.openRecordStore(key, false);
            try {
                if (rs.getNumRecords() > 0)
                    return new String(rs.getRecord(1), "UTF-8");
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
        String v = instance.getAppProperty(key);
        if (v == null || v.length() == 0)
            v = System.getProperty(key);
        return v != null && v.length() > 0 ? v : "Stand-in server,localhost,19128,1";
    }
}
