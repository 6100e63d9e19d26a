package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The in-game screens: the tab screen with its pages.
public class ScreensTest {
  @Test
  public void theTabScreenOpensWithItsPagesAndCloses() throws Exception {
    Play.enterGame();
    Game.menus.hide();
    Play.press(10);
    assertSame(Game.tabScreen, Game.currentScreen);
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return Game.statPage.rows.length == 5 && Game.skillPage.rows.length > 0;
      }
    }, 3000));
    assertTrue(Game.statPage.rows[0].startsWith("Free points"));
    Play.press(8);
    assertEquals(1, Game.tabScreen.tabIndex);
    Play.press(0);
    assertSame(Game.gameScreen, Game.currentScreen);
  }
}
