package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.Test;

// The menu key opens the tab screen on the shop (attribute) page, whose upgrade asks the amount in a
// DialogBox, confirms it, sends UPGRADE and shows the stand-in's STATS answer.
public class ShopTest {
    @AfterClass
    public static void tearDown() {
        Play.exit();
    }

    // a key as the phone sends it: pressed and released, then a frame or two
    private static void key(int code) {
        Game.instance.keyPressed(code);
        Game.instance.keyReleased(code);
        Game.step();
        Game.step();
    }

    @Test
    public void theUpgradeAsksTheAmountSendsItAndShowsTheAnswer() throws Exception {
        assertTrue(Play.enterGame());
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.hero.stats.length > 0;
            }
        }, 3000));
        final int points = Player.statPoints, strength = Player.attributes[0][0];
        assertTrue(points > 1);
        key(-7);
        assertTrue(Ui.currentScreen instanceof TabScreen);
        key(Canvas.KEY_NUM6);
        assertEquals(1, Panel.focus);
        key(Canvas.KEY_NUM8);
        assertEquals(1, Panel.focusSection);
        key(-7);
        assertTrue(Ui.pendingInput instanceof DialogBox);
        key(Canvas.KEY_NUM2);
        assertEquals("2", ((DialogBox) Ui.pendingInput).pages.getText());
        key(-6);
        assertTrue(Ui.popup instanceof MessageBox);
        key(-6);
        assertNull(Ui.popup);
        assertNull(Ui.pendingInput);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Player.statPoints == points - 2;
            }
        }, 3000));
        assertEquals(strength + 2, Player.attributes[0][0]);
        // 4 leaves the attributes, 4 again the page; then back (left soft key) returns to the game
        key(Canvas.KEY_NUM4);
        key(Canvas.KEY_NUM4);
        assertEquals(0, Panel.focus);
        key(-6);
        assertTrue(Ui.currentScreen == Ui.gameScreen);
    }
}
