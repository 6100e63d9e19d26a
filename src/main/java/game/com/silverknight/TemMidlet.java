package game.com.silverknight;

import game.Game;
import game.ServerListScreen;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The MIDlet: creates the game canvas, shows the server list and runs the loop.
public class TemMidlet extends MIDlet
{
    public static TemMidlet instance;
    private Game game;

    protected void startApp()
    {
        // startApp runs again on resume; a second call returns so only one game is ever made.
        if (game != null)
            return;
        instance = this;
        game = new Game();
        Display.getDisplay(this).setCurrent(game);
        new ServerListScreen().show();
        game.start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        if (game != null)
            game.stop();
    }

    // a setting: stored on the phone (record store KEY), else the suite's, else the system's, else this machine's stand-in
    public static String storedSetting(String key)
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(key, false);
            try
            {
                // Record ids start at 1; the first record holds the value as UTF-8.
                if (rs.getNumRecords() > 0)
                    return new String(rs.getRecord(1), "UTF-8");
            }
            finally
            {
                // Closed whether the read returns or throws.
                rs.closeRecordStore();
            }
        }
        catch (Exception e)
        {
        }
        // Any failure, a missing store included, falls through to the properties and then the
        // default.
        return setting(key, "Stand-in server,localhost,19128,1");
    }

    public static String setting(String key, String def)
    {
        // Before startApp sets instance, only system properties are read.
        String v = instance != null ? instance.getAppProperty(key) : null;
        if (v == null)
            v = System.getProperty(key);
        return v != null ? v : def;
    }
}
