package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The MIDlet's start: login, the first character, the map with the player.
public class StartTest {
  @Test
  public void theMidletsStartReachesTheGame() throws Exception {
    Play.enterGame();
    assertEquals("Meadow", Game.tileMap.name);
    assertNotNull(World.player.label);
    assertTrue(Connection.isOpen());
    // The player must start on a tile of value 0.
    assertEquals(0, Game.tileMap.tileAt(World.player.posX, World.player.posY));
  }
}
