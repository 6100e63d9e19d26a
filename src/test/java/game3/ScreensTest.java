package game3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import server.StandInServer.Session;

// The in-game screens, played by keys in the game against the stand-in: the tab screen with the stat and
// skill pages, the input dialog, the travel countdown, chat and the typewriter text.
public class ScreensTest {
    /**
     * Five free points and four item infos are what the tests below build on: the upgrade tests
     * spend from 5, and the skill tests walk a list of four and then cut it to two.
     */
    @Before
    public void setUp() throws Exception {
        Play.enterGame();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return PlayerState.statPoints == 5 && Registry.itemInfos.size() == 4;
            }
        }, 5000));
        // Cleared only after the wait, so lines sent during login and loading never match a test's
        // heard check.
        Session.heard.clear();
    }

    // characters typed on the PC keyboard, as the emulator hands them on
    private static void type(String s) {
        // Each character gets its own press, release and frame, in order, so typing "Ann" takes
        // three frames.
        for (int i = 0; i < s.length(); i++) {
            Game.instance.keyPressed(s.charAt(i));
            Game.instance.keyReleased(s.charAt(i));
            Game.step();
        }
    }

    /**
     * Steps frames until that exact line is in Session.heard and returns false after ms, so a
     * false result only shows the line did not come within that window.
     */
    private static boolean heard(final String line, long ms) {
        return Play.until(new Play.Cond() {
            public boolean holds() {
                return Session.heard.contains(line);
            }
        }, ms);
    }

    /**
     * The left soft key on the main screen opens the tab screen; the assert fails the test before
     * the cast could throw.
     */
    private static TabScreen openTabs() {
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Game.currentScreen instanceof TabScreen);
        return (TabScreen) Game.currentScreen;
    }

    // a row of the Elder's menu from the stand-in: 2 a letter, 4 travel; the Smith's: 3 an order
    private static void menuRow(final int npc, int action) {
        // A one-element array lets the anonymous Cond hand back the NPC it finds; the scan runs
        // again each frame until the actor list holds that id.
        final Npc[] found = new Npc[1];
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                for (int i = 0; i < Globals.actors.size(); i++)
                    if (Globals.actors.get(i) instanceof Npc && ((Npc) Globals.actors.get(i)).getId() == npc)
                        found[0] = (Npc) Globals.actors.get(i);
                return found[0] != null;
            }
        }, 3000));
        // The row is run directly through perform, as if picked from the menu the server sent,
        // with no popup navigation.
        found[0].perform(Actor.SERVER_ROW, action);
    }

    private static void travel(int seconds) {
        // Set before the Elder's travel row, so the countdown that comes back runs for this many
        // seconds.
        Session.travelSeconds = seconds;
        menuRow(1, 4);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.currentScreen == CountdownScreen.getInstance();
            }
        }, 3000));
    }

    private static boolean arrived(long ms) {
        return Play.until(new Play.Cond() {
            public boolean holds() {
                // The trip counts as done only when both hold: the main screen is back and the map
                // loaded is "Harbour".
                return Game.currentScreen == Game.mainScreen && Game.map.name.equals("Harbour");
            }
        }, ms);
    }

    @Test
    public void theTabScreenOpensOnTheStatPageAndClosesBack() {
        TabScreen tabs = openTabs();
        assertEquals(0, tabs.tabIndex);
        assertTrue(tabs.tabs.get(0) instanceof UpgradeScreen);
        // Key 8 moves on to the next tab, 0 to 1, and the right soft key leaves the tabs for the
        // main screen.
        Play.press(8);
        assertEquals(1, tabs.tabIndex);
        Play.press(Game.KEY_RIGHT_SOFT);
        assertSame(Game.mainScreen, Game.currentScreen);
    }

    @Test
    public void spendingPointsSendsTheUpgradeAndShowsTheAnswer() {
        openTabs();
        // Key 6 goes into the stat rows and 8 moves one row down, to the row that goes out as 1 in
        // the upgrade line.
        Play.press(6);
        Play.press(8);
        // Upgrade on agility: with 5 free points it asks how many
        Play.press(Game.KEY_RIGHT_SOFT);
        assertTrue(Game.dialog instanceof PopupDialog);
        type("2");
        Play.press(Game.KEY_LEFT_SOFT);
        assertNotNull(Game.prompt);
        // the question types out: the first key shows it all, the second says yes
        Play.press(Game.KEY_LEFT_SOFT);
        Play.press(Game.KEY_LEFT_SOFT);
        // The line holds the row chosen, 1, and the amount typed, 2.
        assertTrue(heard("upgrade 0 1 2", 3000));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // 5 free points less the 2 spent leave 3; the stat's new value of 8 comes from the
                // server's answer.
                return PlayerState.statPoints == 3 && PlayerState.statValues[0][1] == 8;
            }
        }, 3000));
    }

    @Test
    public void theSkillPageShowsAnItemInfosLines() {
        TabScreen tabs = openTabs();
        Play.press(8);
        Play.press(6);
        Play.press(8);
        // Reached with 8 to the second tab, 6 into its rows and 8 one row down, the second of the
        // four skills.
        ItemInfo skill = ((SkillScreen) tabs.tabs.get(1)).current();
        assertEquals("Power Blow", skill.name);
        // level 3 and a bonus level: what it does at level 4
        List lines = Arrays.asList(skill.getInfoLines());
        // The list itself is the failure message, so a failing run prints every line the skill
        // produced.
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("[Kind: weapon]", "Damage: 35", "Cooldown: 3s", "Cost: 8")));
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics();
        // Painting into an offscreen image of the screen's size only checks that the page paints
        // without throwing; no pixel is read.
        tabs.paint(g);
    }

    @Test
    public void theSkillPagePaintsAfterTheListShrinks() {
        TabScreen tabs = openTabs();
        Play.press(8);
        Play.press(6);
        Play.press(8);
        Play.press(8);
        Play.press(8);
        // back on the tabs, with the last skill chosen; the next list has two skills
        Play.press(4);
        // Index 3 comes out before index 2; in the other order the list would have shrunk to three
        // and index 3 would be out of range.
        Registry.itemInfos.remove(3);
        Registry.itemInfos.remove(2);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics();
        tabs.paint(g);
        // The choice, left on index 3, ends on the last row still there, index 1, which is Power
        // Blow as in the test above.
        assertEquals("Power Blow", ((SkillScreen) tabs.tabs.get(1)).current().name);
    }

    @Test
    public void aTapOnTheMenusTitleRunsNoRow() throws Exception {
        // The same spot as in WorldTest's talk test, beside the NPC whose menu key 1 brings up
        // once the server answers.
        Globals.player.posX = 204;
        Globals.player.posY = 200;
        Play.press(1);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.popup.active;
            }
        }, 3000));
        // top is private, so reflection reads where the menu's box starts on screen.
        java.lang.reflect.Method top = PopupMenu.class.getDeclaredMethod("top");
        top.setAccessible(true);
        Game.pointerX = Game.centerX;
        // Ten pixels below the top is on the title, so this click must leave the menu open without
        // running a row.
        Game.pointerY = ((Integer) top.invoke(Game.popup)).intValue() + 10;
        Game.pointerClicked = true;
        Play.frames(1);
        assertTrue(Game.popup.active);
        // the first row, just below the title, still runs
        Game.pointerY += 12;
        Game.pointerClicked = true;
        Play.frames(1);
        assertFalse(Game.popup.active);
    }

    @Test
    public void theInputDialogSendsItsValues() {
        // The Elder's row 2 brings an input dialog with two fields, of which only the first gets
        // typed into.
        menuRow(1, 2);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.dialog instanceof PopupDialog;
            }
        }, 3000));
        type("Ann");
        Play.press(Game.KEY_LEFT_SOFT);
        // the second field went out empty
        assertTrue(heard("choices 1 [Ann][]", 3000));
    }

    @Test
    public void theCountdownSendsItsResultAtTheEnd() {
        travel(2);
        // The player's x when the countdown starts; during a trip the player is expected to walk
        // more than 20 pixels right within 1.5 seconds.
        final int x = Globals.player.posX;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Globals.player.posX > x + 20;
            }
        }, 1500));
        // At the end of a 2-second trip the countdown sends its own result, 1, and the server then
        // moves the player to the Harbour.
        assertTrue(heard("travel 1", 4000));
        assertTrue(arrived(3000));
    }

    @Test
    public void theCountdownSendsItsResultOnSkip() {
        // Thirty seconds keeps the skip key well clear of the last ten seconds; skipping sends
        // result 2 instead.
        travel(30);
        Play.press(Game.KEY_RIGHT_SOFT);
        assertTrue(heard("travel 2", 2000));
        assertTrue(arrived(3000));
    }

    @Test
    public void aChatLineGoesOutAndComesBack() {
        // Key 10 opens the chat screen, and key 5 sends the line typed there.
        Play.press(10);
        assertSame(Game.chatScreen, Game.currentScreen);
        type("hello");
        Play.press(5);
        assertTrue(heard("chat World hello", 3000));
        final ObjectList lines = ChatPanel.openChat.history;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return ((ChatLine) lines.get(lines.size() - 1)).text.equals("Echo: hello");
            }
        }, 3000));
        // The line before the echo is the player's own, prefixed with the player's name.
        assertEquals(Globals.player.name + ": hello", ((ChatLine) lines.get(lines.size() - 2)).text);
    }

    @Test
    public void theTypewriterShowsTheTextInSteps() throws Exception {
        Game.showMessage("Hello, traveller");
        java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("text");
        f.setAccessible(true);
        // text is a private field of the dialog, read by reflection to watch the typewriter's
        // progress.
        TextScroller text = (TextScroller) f.get(Game.dialog);
        // 16 characters, two a frame
        assertEquals(1, text.lines.length);
        // Seven frames show 14 of the 16 characters, so the line is not done; the eighth shows the
        // last two and lineIndex moves to 1.
        Play.frames(7);
        assertEquals(0, text.lineIndex);
        Play.frames(1);
        assertEquals(1, text.lineIndex);
        Game.showMessage("The road to the harbour is open again, and the ships sail at dawn.");
        text = (TextScroller) f.get(Game.dialog);
        Play.frames(3);
        // Partway through a text of several lines, the first 5 shows it all (lineIndex reaches
        // lines.length) and keeps the dialog, and only the second 5 closes it.
        Play.press(5);
        assertEquals(text.lines.length, text.lineIndex);
        assertNotNull(Game.dialog);
        Play.press(5);
        assertNull(Game.dialog);
    }

    @Test
    public void tooManyPointsAreRefused() {
        openTabs();
        // Key 6 enters the stat rows on the first row, the one sent as 0, and the right soft key
        // asks for an amount.
        Play.press(6);
        Play.press(Game.KEY_RIGHT_SOFT);
        PopupDialog amount = (PopupDialog) Game.dialog;
        type("9");
        // Nine is more than the 5 free points, so no confirm question comes and the same amount
        // dialog stays open.
        Play.press(Game.KEY_LEFT_SOFT);
        assertNull(Game.prompt);
        assertSame(amount, Game.dialog);
        Play.frames(20);
        // Twenty frames first give any request time to go out, so the short 300 ms window still
        // has a chance to catch one.
        assertFalse(heard("upgrade 0 0 9", 300));
        assertEquals(5, PlayerState.statPoints);
    }

    @Test
    public void theSkipKeyIsGoneInTheLastTenSeconds() {
        // With 12 seconds the skip key is there at the start and has to go once ten are left, so
        // its removal must take more than 1.5 seconds.
        travel(12);
        final CountdownScreen c = CountdownScreen.getInstance();
        assertNotNull(c.rightCommand);
        long t = System.currentTimeMillis();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return c.rightCommand == null;
            }
        }, 4000));
        assertTrue(System.currentTimeMillis() - t > 1500);
        Play.press(Game.KEY_RIGHT_SOFT);
        // With the skip key gone, the right soft key must not send the skip result.
        assertFalse(heard("travel 2", 500));
    }

    @Test
    public void theListDialogScrollsAndSendsTheTimeAndDate() {
        // The Smith's row 3 brings the order dialog, a list of fields.
        menuRow(2, 3);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.dialog instanceof PopupDialog;
            }
        }, 3000));
        PopupDialog d = (PopupDialog) Game.dialog;
        // Four presses of 8 move down to the fifth field, and the ten frames let the list scroll
        // so offset is above 0.
        for (int i = 0; i < 4; i++)
            Play.press(8);
        Play.frames(10);
        assertTrue(Screen.scroll.offset > 0);
        type("x");
        assertEquals("x", d.getOptionTexts()[4]);
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Session.heard.size() > 0;
            }
        }, 3000));
        // heard was cleared in setUp, so the first line heard is the one this dialog sent.
        String sent = (String) Session.heard.get(0);
        // Only the start, with the five fields and x in the fifth, and the end, with today's date
        // from ArrayUtil.date, are compared; the part between is not.
        assertTrue(sent, sent.startsWith("list 7 2 [][][][][x][") && sent.endsWith("][" + ArrayUtil.date() + "]"));
    }

    @Test
    public void anUnansweredResultIsSentAgainAfter20Seconds() {
        CountdownScreen c = CountdownScreen.getInstance();
        // Started directly rather than through the Elder's menu, so the test waits on the
        // countdown's own resending of the result.
        c.start((short) 1);
        c.show();
        assertTrue(heard("travel 1", 3000));
        long first = System.currentTimeMillis();
        // A second line must come, no sooner than 19 seconds after the first and the same "travel
        // 1".
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Session.heard.size() == 2;
            }
        }, 23000));
        assertTrue(System.currentTimeMillis() - first > 19000);
        assertEquals("travel 1", Session.heard.get(1));
    }
}
