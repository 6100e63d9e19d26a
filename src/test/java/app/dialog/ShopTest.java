/*
 * Drives the attribute page by key codes against StandInServer. Each test opens the tab screen,
 * moves the focus to the page and a section, types an amount into the DialogBox and confirms
 * twice, then waits for the server's answer to change Player's points and attributes. The last
 * test first feeds a hand-built message 21 to Game.handle and then reads the confirm text.
 */
package app.dialog;

import static app.dialog.Play.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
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

    @Test
    public void theUpgradeAsksTheAmountSendsItAndShowsTheAnswer() throws Exception {
        assertTrue(Play.enterGame());
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.hero.stats.length > 0;
            }
        }, 3000));
        // Saved before spending so the answer can be checked as a change of exactly two.
        final int points = Player.statPoints, strength = Player.attributes[0][0];
        // At least two points are needed, since the test spends two.
        assertTrue(points > 1);
        key(-7);
        assertTrue(Ui.currentScreen instanceof TabScreen);
        key(Canvas.KEY_NUM6);
        assertEquals(1, Panel.focus);
        key(Canvas.KEY_NUM8);
        assertEquals(1, Panel.focusSection);
        // On the focused section this key opens the amount dialog rather than the tab screen.
        key(-7);
        assertTrue(Ui.pendingInput instanceof DialogBox);
        key(Canvas.KEY_NUM2);
        assertEquals("2", ((DialogBox) Ui.pendingInput).inputField.getText());
        // The first confirm puts a MessageBox over the dialog; the second dismisses both.
        key(-6);
        assertTrue(Ui.popup instanceof MessageBox);
        key(-6);
        assertNull(Ui.popup);
        assertNull(Ui.pendingInput);
        // Waits for the server's answer: two points gone and strength up by two.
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

    @Test
    public void backOnThePageReturnsToTheTabs() throws Exception {
        assertTrue(Play.enterGame());
        key(-7);
        key(Canvas.KEY_NUM6);
        assertEquals(1, Panel.focus);
        key(-6);
        assertEquals(0, Panel.focus);
        assertTrue(Ui.currentScreen instanceof TabScreen);
    }

    // a map message for the player with class 2: the upgrade of vitality is worded for it (+310 max HP, not +320)
    @Test
    public void theUpgradesWordingFollowsTheClassOfTheMap() throws Exception {
        assertTrue(Play.enterGame());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // The stream is written field by field in the layout Game.handle reads for message 21, and
        // World.player.id ties the entry to the player.
        o.writeShort(1);
        o.writeUTF("Meadow");
        o.writeByte(1);
        o.writeByte(1);
        o.writeByte(0);
        o.writeInt(World.player.id);
        o.writeUTF("Merlin");
        o.writeShort(9);
        o.writeByte(2);
        o.writeShort(12);
        o.writeShort(12);
        o.writeInt(100);
        o.writeInt(100);
        // Holding the Game class lock keeps this call from running alongside other code
        // synchronized on Game.class.
        synchronized (Game.class) {
            Game.handle(21, new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
        }
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Player.statPoints > 1;
            }
        }, 3000));
        key(-7);
        key(Canvas.KEY_NUM6);
        key(Canvas.KEY_NUM8);
        // Three moves down from the page reach the section that the check below words as Vitality.
        key(Canvas.KEY_NUM8);
        key(Canvas.KEY_NUM8);
        key(-7);
        key(Canvas.KEY_NUM1);
        key(-6);
        String text = "";
        // The popup's lines are joined with spaces so the wording can be matched as one string.
        for (int i = 0; i < Ui.popup.lines.length; i++)
            text += Ui.popup.lines[i] + " ";
        assertTrue(text, text.startsWith("1 points into Vitality") && text.contains("Max HP +310"));
    }
}
