package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The in-game screens: the tab screen with its pages, the input dialog.
public class ScreensTest {
  @Test
  public void theTabScreenOpensWithItsPagesAndCloses() throws Exception {
    Play.enterGame();
    // A menu left open by an earlier test in the shared world is closed, so it cannot take the
    // key.
    Game.menus.hide();
    Play.press(10);
    assertSame(Game.tabScreen, Game.currentScreen);
    // Both pages fill from the server's replies, so frames run until they arrive.
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return Game.statPage.rows.length == 5 && Game.skillPage.rows.length > 0;
      }
    }, 3000));
    assertTrue(Game.statPage.rows[0].startsWith("Free points"));
    // Key 8 moves to the second page (index 1), and key 0 leaves the tab screen.
    Play.press(8);
    assertEquals(1, Game.tabScreen.tabIndex);
    Play.press(0);
    assertSame(Game.gameScreen, Game.currentScreen);
  }

  // an NPC's menu row (counted from the first), the menu opened by fire next to the NPC of that kind
  static void choose(int kind, int row) {
    Actor npc = Actor.find(2, kind);
    Game.menus.hide();
    // This is cleared so the wait below sees only the dialog this choice opens.
    Game.dialog = null;
    World.player.posX = npc.posX;
    // The player is placed 20 below the NPC, near enough for fire to reach it.
    World.player.posY = npc.posY + 20;
    Play.press(5);
    if (kind == -3)
      Play.press(5); // the Elder's own menu first: its name row asks the server's menu
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        // An empty title would mean the menu has not come yet.
        return Game.menus.visible && Game.menus.title.length() > 0;
      }
    }, 3000));
    // The rows are counted from 0: each press of 8 moves down one row.
    for (int i = 0; i < row; i++)
      Play.press(8);
    Play.press(5);
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return Game.dialog != null;
      }
    }, 3000));
  }

  static void type(String s) {
    for (int i = 0; i < s.length(); i++) {
      Game.instance.keyPressed(s.charAt(i));
      Game.instance.keyReleased(s.charAt(i));
      // A frame after each character lets the dialog take it before the next one comes.
      Play.frames(1);
    }
  }

  // the stand-in has heard a line that starts so, waiting for it a while if wait
  static boolean heard(final String start, boolean wait) {
    return Play.until(new Play.Cond() {
      public boolean holds() {
        // The heard list spans the whole JVM and is not cleared here, so a line from an earlier
        // test also matches.
        for (int i = 0; i < server.StandInServer.Session.heard.size(); i++)
          if (server.StandInServer.Session.heard.get(i).startsWith(start))
            return true;
        return false;
      }
    }, wait ? 3000 : 0);
  }

  @Test
  public void theInputDialogFromTheNpcsMenusSendsItsValuesAndNothingOnClose() throws Exception {
    Play.enterGame();
    // the Elder's letter: a value in each field (down moves; a digit typed goes in and moves nothing), OK (right soft key)
    choose(-3, 1);
    type("ann");
    Play.press(8);
    type("hi 28");
    Play.press(13);
    // The dialog closes at once on OK, before any reply from the server.
    assertNull(Game.dialog);
    // The values arrive bracketed, in field order.
    assertTrue(heard("choices 1 [ann][hi 28]", true));
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return "Received [ann][hi 28]".equals(Game.note);
      }
    }, 3000));
    // Close (left soft key) sends nothing
    choose(-3, 1);
    type("bob");
    Play.press(12);
    assertNull(Game.dialog);
    // the Smith's order, the list form: its five values, then the time and date
    choose(5, 2);
    type("axe");
    Play.press(13);
    // Only the start is matched. The time and date after the five values change from run to run.
    assertTrue(heard("list 7 2 [axe][][][][][", true));
    // There is no wait here. The order's line has already been heard, and a line sent before it on
    // the same connection would have come first.
    assertFalse(heard("choices 1 [bob]", false));
  }

  @Test
  public void upMovesTheDialogsCommandAndAReopenedOrButtonlessDialogOpensAnew() throws Exception {
    Play.enterGame();
    // the Smith's five fields: down then up, the command is the first field's again
    choose(5, 2);
    PromptDialog d = Game.dialog;
    // This keeps the object itself, so the check below is one of identity, not of label.
    MenuItem first = d.centerCommand;
    Play.press(8);
    Play.press(2);
    assertSame(first, d.centerCommand);
    // opened again with two fields, it is laid out small, not as a scrolled page
    d.openChoicesPlain(new String[] { "Name", "Message" }, new MenuItem("OK", 0), (short) 1, (short) 1, "Letter");
    assertTrue(d.height < 200);
    Game.dialog = null;
    // a touch screen's dialog with no button
    d = new PromptDialog();
    Game.touchScreen = true;
    // touchScreen is static and shared with later tests, so it is restored even if openMessage
    // throws.
    try {
      // This passes if opening with no button does not throw.
      d.openMessage("Name?", null, false, "Letter");
    } finally {
      Game.touchScreen = false;
    }
  }
}
