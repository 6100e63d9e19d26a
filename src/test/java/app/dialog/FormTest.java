package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import server.StandInServer;

// Fire beside an NPC asks the stand-in for its menu, shown in the message box; its row that asks for
// values opens the DialogBox form, whose OK sends them (Close sends nothing) and the answer shows.
public class FormTest {
    @AfterClass
    public static void tearDown() {
        Play.exit();
    }

    @Before
    public void setUp() throws Exception {
        assertTrue(Play.enterGame());
    }

    // beside the NPC, fire, then down to the row and OK (left soft key): the form is open
    private static DialogBox openForm(String npc, int row) {
        // The player is placed 10 px right of the NPC. If several share the name the last wins; if
        // none does, the wait below fails.
        for (int i = 0; i < Game.npcs.size(); i++) {
            Entity e = (Entity) Game.npcs.elementAt(i);
            if (e.name.equals(npc)) {
                World.player.x = e.x + 10;
                World.player.y = e.y;
            }
        }
        // Key 5 is fire.
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // Waits for the NPC's menu with its first row selected, so the downs below count
                // from row 0.
                return Ui.popup instanceof MessageBox && ((MessageBox) Ui.popup).row == 0;
            }
        }, 3000));
        for (int i = 0; i < row; i++)
            Play.press(8);
        Play.press(Ui.SOFT_LEFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Ui.pendingList instanceof DialogBox;
            }
        }, 3000));
        return (DialogBox) Ui.pendingList;
    }

    private static boolean shown(final String prefix) {
        return Play.until(new Play.Cond() {
            public boolean holds() {
                // Only the popup's first line is matched.
                return Ui.popup != null && Ui.popup.lines[0].startsWith(prefix);
            }
        }, 3000);
    }

    @Test
    public void theElderLetterSendsItsValuesAndNothingOnClose() {
        int before = Play.heard("choices");
        openForm("Elder", 1);
        // The right soft key closes the form, which must send nothing.
        Play.press(Ui.SOFT_RIGHT);
        assertNull(Ui.pendingList);
        // the next menu comes after anything Close could have sent
        DialogBox d = openForm("Elder", 1);
        assertEquals(before, Play.heard("choices"));
        // Key types characters into the focused field. Press(8) moves to the next field, so '7'
        // lands in the second one.
        Play.key('b');
        Play.key('o');
        Play.press(8);
        Play.key('7');
        assertEquals("bo", d.getValues()[0]);
        Play.press(Ui.SOFT_LEFT);
        assertNull(Ui.pendingList);
        assertTrue(shown("Received"));
        assertEquals(before + 1, Play.heard("choices"));
        // Each value is sent in brackets, in field order.
        assertEquals(1, Play.heard("choices 1 [bo][7]"));
    }

    @Test
    public void theSmithsOrderSendsItsValuesWithTheTimeAndDate() {
        openForm("Smith", 2);
        // 'x' goes in field one; two downs leave field two empty; '3' goes in field three.
        Play.key('x');
        Play.press(8);
        Play.press(8);
        Play.key('3');
        Play.press(Ui.SOFT_LEFT);
        assertNull(Ui.pendingList);
        assertTrue(shown("Received"));
        String last = "";
        for (int i = 0; i < StandInServer.Session.heard.size(); i++)
            if (StandInServer.Session.heard.get(i).startsWith("list "))
                last = StandInServer.Session.heard.get(i);
        // Type 7 is World.timeFormType, so after the five values come the time (h:mm) and the date
        // (d/m/y).
        assertTrue(last, last.matches("list 7 2 \\[x\\]\\[\\]\\[3\\]\\[\\]\\[\\]\\[\\d+:\\d\\d\\]\\[\\d+/\\d+/\\d+\\]"));
    }

    // on a touch screen a dialog may come without its action button: each kind opens with Close alone
    @Test
    public void aTouchDialogOpensWithoutItsActionButton() {
        // This is reset in finally so the tests that follow see a non-touch screen.
        Ui.isTouch = true;
        try {
            DialogBox d = new DialogBox();
            d.showTextInput("Name", null, false, "Hero");
            d.showList(new String[] { "a" }, null, (short) 1, (short) 1, "List", new String[1], (byte) 0);
            d.showOptions(new String[] { "a" }, null, (short) 1, (short) 1, "List");
            d.showNumericInput("How many?", null, false, 0, 5, "gold");
            d.showPriceInput("How many?", null, false, 0, 5, "Buy", "gold");
            // Every show here is given no button, and actionButton stays null after all five.
            assertNull(d.actionButton);
        } finally {
            Ui.isTouch = false;
        }
    }

    // a list of more than three rows scrolls; a shorter one shown after it in the same box is laid out unscrolled
    @Test
    public void aShortListAfterALongOneIsNotScrolled() {
        String[] two = { "a", "b" };
        DialogBox fresh = new DialogBox(), d = new DialogBox();
        // A box that has only shown the short list gives the reference layout.
        fresh.showOptions(two, new ActionButton("OK", 0), (short) 1, (short) 1, "Two");
        d.showOptions(new String[] { "a", "b", "c", "d", "e" }, new ActionButton("OK", 0), (short) 1, (short) 1, "Five");
        d.showOptions(two, new ActionButton("OK", 0), (short) 1, (short) 1, "Two");
        // Equal y and height mean no scroll left over from the five-row list.
        assertEquals(fresh.y, d.y);
        assertEquals(fresh.height, d.height);
    }

    // a numeric dialog prices the amount typed: its unit price times the amount
    @Test
    public void aNumericDialogPricesTheAmountTyped() {
        DialogBox d = new DialogBox();
        d.showNumericInput("How many?", new ActionButton("OK", 0), false, 0, 5, "gold");
        // The box must be the pending input to receive the typed key.
        Ui.pendingInput = d;
        Play.key(Canvas.KEY_NUM3);
        String text = "";
        for (int i = 0; i < d.lines.length; i++)
            text += d.lines[i] + " ";
        // 3 typed at a unit price of 5 gives 15.
        assertTrue(text, text.contains("15 gold"));
    }
}
