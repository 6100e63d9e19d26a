package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The MIDlet: makes the canvas, logs in to the server the `servers` setting names and runs the loop.
public class GameMidlet extends MIDlet {
  public static GameMidlet instance;
  private Game game;

  protected void startApp() {
    if (game != null)
      return;
    instance = this;
    game = new Game();
    Display.getDisplay(this).setCurrent(game);
    Game.login(setting("servers"));
    game.start();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    if (game != null)
      game.stop();
  }

  // the setting: record store KEY, else the suite's property, else the system's, else the stand-in here
  public static String setting(String key) {
    String v = null;
    try {
      RecordStore rs = RecordStore.openRecordStore(key, false);
      if (rs.getNumRecords() > 0)
        v = new String(rs.getRecord(1), "UTF-8");
      rs.closeRecordStore();
    } catch (Exception e) {
    }
    if (v == null && instance != null)
      v = instance.getAppProperty(key);
    if (v == null)
      v = System.getProperty(key);
    return v != null ? v : "Stand-in server,localhost,19128,1";
  }
}
