package unnamed;

import server.StandInServer;
import testsupport.Host;

// Runs unnamed's MIDlet against the stand-in server on a free loopback port; frames on the test's thread.
public final class Play {
  /**
   * There is one server per JVM, started lazily and shared by every test.
   */
  public static StandInServer server;
  public static int port;

  public interface Cond {
    boolean holds();
  }

  // the MIDlet started as the phone starts it, its loop stopped once the map is in
  public static void enterGame() throws Exception {
    Host.init();
    if (server == null) {
      server = new StandInServer();
      // Port 0 binds a free port. The bound port is kept for the servers property below.
      port = server.start(0);
    }
    // The game is entered once per JVM. Later tests share this world with whatever state earlier
    // tests left in it.
    if (Game.tileMap != null)
      return;
    // This must be set before startApp so that the MIDlet connects to this server's port.
    System.setProperty("servers", "Test server,localhost," + port + ",1");
    GameMidlet m = (GameMidlet) Host.midlet(GameMidlet.class);
    m.startApp();
    // The result is ignored: after 8 s without a map, tileMap stays null and the calling test
    // fails on it later.
    wait(new Cond() {
      public boolean holds() {
        return Game.tileMap != null;
      }
    }, 8000);
    // From here on, tests drive frames themselves with Game.step. The pause gives the MIDlet's
    // loop time to end.
    m.destroyApp(true);
    Thread.sleep(200);
  }

  // the first thing of exactly this class in the world, waiting for it
  public static Object find(final Class type) {
    // This is a one-element cell, because the anonymous class can only read final locals.
    final Object[] found = new Object[1];
    until(new Cond() {
      public boolean holds() {
        for (int i = 0; i < World.entities.size() && found[0] == null; i++)
          if (World.entities.get(i).getClass() == type)
            found[0] = World.entities.get(i);
        for (int i = 0; i < World.effects.size() && found[0] == null; i++)
          if (World.effects.get(i).getClass() == type)
            found[0] = World.effects.get(i);
        return found[0] != null;
      }
    }, 4000);
    // This is null when nothing of that class appeared within 4 s.
    return found[0];
  }

  // waits, the loop running elsewhere
  public static boolean wait(Cond cond, long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    // It only sleeps and never steps, so only another thread can make cond true.
    while (!cond.holds() && System.currentTimeMillis() < end)
      Thread.sleep(20);
    // The condition is checked once more, so it still counts if it turns true at the deadline.
    return cond.holds();
  }

  // frames until cond holds, at most ms of them
  public static boolean until(Cond cond, long ms) {
    long end = System.currentTimeMillis() + ms;
    while (!cond.holds()) {
      // The deadline is checked before each frame. With ms 0, frames still run until the clock
      // passes the millisecond it started in.
      if (System.currentTimeMillis() > end)
        return false;
      Game.step();
      try {
        // The pause gives network threads time to deliver. An interrupt is swallowed and the loop
        // goes on.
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
    // The key reads as held for exactly one step.
    Game.keysPressed[key] = true;
    Game.step();
    Game.keysPressed[key] = false;
  }
}
