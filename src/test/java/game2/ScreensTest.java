/*
 * Drives game2's in-game screens frame by frame through Play. Each test starts from Play.start and
 * usually enters the game, then feeds input either as key presses or as server message bytes built
 * with DataOutputStream and passed to Dispatcher.receive. What the client sends back is checked
 * through StandInServer.Session.heard, a shared list of lines the server records, which tests
 * clear before acting so earlier traffic cannot match. Screen state is read from statics such as
 * GameState.currentScreen and GameState.activeDialog, so each test depends on Play.start resetting
 * the connection, dialog and keys.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Before;
import org.junit.Test;
import server.StandInServer;

// The in-game screens against the stand-in, through game2's own classes.
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        // Play.start reuses the one server and GameState across tests and resets only the
        // connection, the dialog and the keys, so other statics keep whatever earlier tests left
        // in them.
        Play.start();
    }

    /**
     * Steps frames between checks and returns false if the exact line has not been recorded within
     * ms. A line recorded earlier and not cleared also counts, so callers clear the record before
     * they act.
     */
    private static boolean heard(final String line, long ms) {
        return Play.until(new Play.Cond() {
            public boolean holds() {
                return StandInServer.Session.heard.contains(line);
            }
        }, ms);
    }

    // the stand-in starts a trip from an NPC's menu (game2's NPCs are not on this branch): its COUNTDOWN bytes, handed to the Dispatcher
    private static TravelScreen travel(int seconds) throws Exception {
        // Each call logs in and enters the game again, so a second call starts over from the
        // server list. Clearing the record afterwards keeps login traffic and an earlier trip's
        // result out of later checks.
        Play.enterGame();
        StandInServer.Session.heard.clear();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The COUNTDOWN payload built here is a single two-byte value, the trip length in seconds.
        new DataOutputStream(b).writeShort(seconds);
        Dispatcher.getInstance().receive(Dispatcher.COUNTDOWN, b.toByteArray());
        // One frame is stepped before the check, because the switch to the TravelScreen singleton
        // is only observed after a frame.
        GameState.step();
        assertTrue(GameState.currentScreen == TravelScreen.getInstance());
        return TravelScreen.getInstance();
    }

    @Test
    public void theCountdownSendsItsResultAtTheEndAndOnSkip() throws Exception {
        travel(2);
        // its cart is the stand-in's effect 50, asked by its id
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                CacheEntry e = (CacheEntry) AnimatedSprite.cache.get("50");
                return e != null && e.data != null;
            }
        }, 1000));
        // The player's x is sampled once the cart's data has loaded, and it must grow by more than
        // 20 within 1.8 s, which shows the player is carried to the right during the trip.
        final int x = Effects.player.posX;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Effects.player.posX > x + 20;
            }
        }, 1800));
        // After a 2-second trip, the end result "travel 1" must reach the server within 3 more
        // seconds.
        assertTrue(heard("travel 1", 3000));
        // A 30-second trip is well outside the last ten seconds, so the right soft key still skips
        // it, and a skip sends "travel 2".
        travel(30);
        Play.press(GameState.KEY_RIGHT_SOFT);
        assertTrue(heard("travel 2", 2000));
    }

    @Test
    public void theSkipKeyIsGoneInTheLastTenSeconds() throws Exception {
        // With 12 seconds, about 2 pass before the last ten. So the skip panel must be there at
        // first and gone within 4 s.
        final TravelScreen c = travel(12);
        assertTrue(c.rightPanel != null);
        long t = System.currentTimeMillis();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return c.rightPanel == null;
            }
        }, 4000));
        // This lower bound shows the panel is not removed at once but only once the remaining time
        // reaches ten seconds.
        assertTrue(System.currentTimeMillis() - t > 1500);
        // With the panel gone, the key must be ignored: no skip line may arrive within half a
        // second.
        Play.press(GameState.KEY_RIGHT_SOFT);
        assertFalse(heard("travel 2", 500));
    }

    // characters typed on the PC keyboard, as the emulator hands them on
    private static void type(String s) {
        // Each character's code is used as the key code for a press and a release, followed by one
        // frame, so the focused field takes one character per frame.
        for (int i = 0; i < s.length(); i++) {
            GameState.instance.keyPressed(s.charAt(i));
            GameState.instance.keyReleased(s.charAt(i));
            GameState.step();
        }
    }

    @Test
    public void aChatLineGoesOutAndComesBack() throws Exception {
        Play.enterGame();
        StandInServer.Session.heard.clear();
        // Key 10 opens the chat view from the home screen.
        Play.press(10);
        assertTrue(GameState.currentScreen == GameState.chatView);
        type("hello");
        // Key 5 sends the typed text. The server records it with the channel name World ahead of
        // the text.
        Play.press(5);
        assertTrue(heard("chat World hello", 3000));
        // These are the lines of the current conversation. The server's echo must become the last
        // line, with the player's own line, prefixed by the player's name, just before it.
        final ObjectList lines = ChatRouter.current.detailList;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return ((MessageLine) lines.get(lines.size() - 1)).text.equals("Echo: hello");
            }
        }, 3000));
        assertEquals(Effects.player.name + ": hello", ((MessageLine) lines.get(lines.size() - 2)).text);
        Play.press(GameState.KEY_RIGHT_SOFT);
        // The right soft key leaves chat and goes back to the home screen.
        assertTrue(GameState.currentScreen == GameState.homeScreen);
    }

    /**
     * Builds a CHAT_LINE payload of three UTF strings. The first two are always given the same
     * value here, and the text comes last.
     */
    private static void chatLine(String to, String text) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeUTF(to);
        o.writeUTF(to);
        o.writeUTF(text);
        Dispatcher.getInstance().receive(Dispatcher.CHAT_LINE, b.toByteArray());
    }

    @Test
    public void aLineFromAnotherPlayerAddsItsConversation() throws Exception {
        Play.enterGame();
        Play.press(10);
        // The conversation count is taken before the lines arrive. Two lines from one name must
        // then add exactly one conversation, holding both lines.
        int n = ChatRouter.chats.items.length;
        chatLine("ann", "hi");
        chatLine("ann", "there");
        GameState.step();
        assertEquals(n + 1, ChatRouter.chats.items.length);
        ChatPanel ann = ChatRouter.chats.items[n].chat;
        assertEquals(2, ann.detailList.size());
        // deferred stays set on the new conversation until it becomes current. The check after the
        // left key below shows it cleared.
        assertTrue(ann.deferred);
        // left from the first conversation comes round to the last, right goes back
        assertTrue(ChatRouter.current == ChatRouter.chats.items[0].chat);
        Play.press(4);
        assertTrue(ChatRouter.current == ann && !ann.deferred);
        Play.press(6);
        assertTrue(ChatRouter.current == ChatRouter.chats.items[0].chat);
        Play.press(GameState.KEY_RIGHT_SOFT);
    }

    // in game with the stand-in's stats and skills, the tab screen open
    private static TabScreen openTabs() throws Exception {
        // Waits for the server's four skills and five stat points, so later checks start from
        // known values. WorldScreen.tabs is cleared before opening, since Play.start leaves it as
        // an earlier test left it.
        Play.enterGame();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return SkillScreen.skills.size() == 4 && Player.statPoints == 5;
            }
        }, 5000));
        StandInServer.Session.heard.clear();
        WorldScreen.tabs = null;
        Play.press(GameState.KEY_LEFT_SOFT);
        assertTrue(GameState.currentScreen instanceof TabScreen);
        return (TabScreen) GameState.currentScreen;
    }

    @Test
    public void theTabScreenOpensOnTheStatPageAndClosesBack() throws Exception {
        TabScreen t = openTabs();
        assertTrue(t.tabs.get(t.tabIndex) instanceof UpgradeScreen);
        // Key 8 moves from the stat page to the skill page.
        Play.press(8);
        assertTrue(t.tabs.get(t.tabIndex) instanceof SkillScreen);
        Play.press(GameState.KEY_RIGHT_SOFT);
        assertTrue(GameState.currentScreen == GameState.homeScreen);
    }

    @Test
    public void spendingPointsSendsTheUpgradeAndShowsTheAnswer() throws Exception {
        openTabs();
        // into the page, Agility, Add: the amount, OK, then yes to the question
        Play.press(6);
        Play.press(8);
        Play.press(5);
        assertTrue(GameState.activeDialog instanceof DialogBox);
        // The first left soft key accepts the amount 2 and brings up the question as a
        // MessageDialog. The second answers yes.
        type("2");
        Play.press(GameState.KEY_LEFT_SOFT);
        assertTrue(GameState.activeDialog instanceof MessageDialog);
        Play.press(GameState.KEY_LEFT_SOFT);
        // The line's three numbers match the stat indices [0][1] and the amount 2. With 5 points
        // and 2 spent, 3 remain, and the stat, now 8, must have started at 6.
        assertTrue(heard("upgrade 0 1 2", 3000));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Player.statPoints == 3 && Player.stats[0][1] == 8;
            }
        }, 3000));
    }

    @Test
    public void tooManyPointsAreRefused() throws Exception {
        openTabs();
        Play.press(6);
        // On the page's first stat, key 5 opens the amount dialog at once, without the key 8 used
        // in the test above.
        Play.press(5);
        DialogBox amount = (DialogBox) GameState.activeDialog;
        type("9");
        Play.press(GameState.KEY_LEFT_SOFT);
        // 9 is more than the 5 points held, so confirming leaves the same amount dialog open
        // instead of moving on to the question.
        assertTrue(GameState.activeDialog == amount);
        // Twenty frames give any send a chance to happen before the negative check.
        for (int i = 0; i < 20; i++)
            GameState.step();
        assertFalse(heard("upgrade 0 0 9", 300));
        assertEquals(5, Player.statPoints);
    }

    @Test
    public void theSkillPageShowsASkillDatasLines() throws Exception {
        TabScreen t = openTabs();
        // Key 8 goes to the skill page, key 6 enters it, and key 8 moves the cursor from the first
        // skill to the second.
        Play.press(8);
        Play.press(6);
        Play.press(8);
        assertEquals(1, TabPage.cursor);
        // Power Blow: learned at level 3 with one bonus level, a weapon skill
        SkillData s = (SkillData) SkillScreen.skills.get(1);
        String all = java.util.Arrays.asList(s.getLines()).toString();
        // The lines, joined by the list's toString, double as the failure message.
        assertTrue(all, all.contains("[Weapon skill]") && all.contains(Strings.powerLabel) && all.contains(Strings.rankLabel));
        // Fury: above the character's level
        assertEquals(Strings.reqLabel + Strings.levelLabel + 20, ((SkillData) SkillScreen.skills.get(3)).getLines()[0]);
    }

    // the stand-in asks for values from an NPC's menu (2 a letter, 3 an order): its INPUT bytes, handed to the Dispatcher
    private static DialogBox form(int mode, int action, int type, String title, String[] labels) throws Exception {
        // The payload is a mode byte, an action short, a type short, the title, then a count byte
        // and that many labels. The returned dialog is whatever the frame after receive made
        // active, so the cast fails if it is not a DialogBox.
        Play.enterGame();
        StandInServer.Session.heard.clear();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeByte(mode);
        o.writeShort(action);
        o.writeShort(type);
        o.writeUTF(title);
        o.writeByte(labels.length);
        for (int i = 0; i < labels.length; i++)
            o.writeUTF(labels[i]);
        Dispatcher.getInstance().receive(Dispatcher.INPUT, b.toByteArray());
        GameState.step();
        return (DialogBox) GameState.activeDialog;
    }

    @Test
    public void theInputDialogSendsItsValues() throws Exception {
        // Mode 0 with action 1. Only the first field is typed, so the second is sent empty.
        form(0, 1, 0, "Letter", new String[] { "Name", "Message" });
        type("Ann");
        Play.press(GameState.KEY_LEFT_SOFT);
        // After the action number, the values go out bracketed, in field order.
        assertTrue(heard("choices 1 [Ann][]", 3000));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // The server answers with a text starting "Received", shown in a MessageDialog.
                return GameState.activeDialog instanceof MessageDialog
                        && ((MessageDialog) GameState.activeDialog).text.lines[0].startsWith("Received");
            }
        }, 3000));
    }

    @Test
    public void theListDialogScrollsAndSendsTheTimeAndDate() throws Exception {
        // Mode 1 with five fields and type 7. Four presses of key 8 move focus to the last field,
        // below the visible area, so the shared scroller must have moved.
        DialogBox d = form(1, 2, 7, "Order", new String[] { "Item", "Count", "Colour", "Size", "Note" });
        for (int i = 0; i < 4; i++)
            Play.press(8);
        for (int i = 0; i < 10; i++)
            GameState.step();
        assertTrue(GameScreen.scroller.offset > 0);
        type("x");
        // The typed text lands in field index 4, the one focused after the four moves.
        assertEquals("x", d.getValues()[4]);
        // the time and date as they stand before the send and after it: the minute may turn between
        String before = "[" + Clock.currentTime() + "][" + Clock.currentDate() + "]";
        Play.press(GameState.KEY_LEFT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return StandInServer.Session.heard.size() > 0;
            }
        }, 3000));
        // The first line heard since the clear in form is the list send. It holds type 7, action
        // 2, the five values, and then the time and date from either side of the send.
        String sent = (String) StandInServer.Session.heard.get(0);
        String after = "[" + Clock.currentTime() + "][" + Clock.currentDate() + "]";
        assertTrue(sent, sent.startsWith("list 7 2 [][][][][x]" + before) || sent.startsWith("list 7 2 [][][][][x]" + after));
    }

    @Test
    public void aReusedDialogLaysOutAShortFormAsANewOneDoes() {
        // A DialogBox shown first with five labels and then with two must end up the same height
        // as one only ever shown with two. Both showForm and showFormWithValues are checked, so
        // nothing of the longer form may be left in the layout.
        String[] five = { "Item", "Count", "Colour", "Size", "Note" }, two = { "Name", "Message" };
        DialogBox fresh = new DialogBox(), reused = new DialogBox();
        fresh.showForm(two, new Panel(Constants.confirmLabel, 0, fresh), (short) 1, (short) 0, "Letter");
        reused.showForm(five, new Panel(Constants.confirmLabel, 1, reused), (short) 2, (short) 7, "Order");
        reused.showForm(two, new Panel(Constants.confirmLabel, 0, reused), (short) 1, (short) 0, "Letter");
        assertEquals(fresh.height, reused.height);
        reused.showForm(five, new Panel(Constants.confirmLabel, 1, reused), (short) 2, (short) 7, "Order");
        reused.showFormWithValues(two, new Panel(Constants.confirmLabel, 0, reused), (short) 1, (short) 0, "Letter",
                new String[] { "Ann", "" }, (byte) 0);
        assertEquals(fresh.height, reused.height);
    }

    @Test
    public void theAmountDialogShowsThePriceOfWhatIsTyped() {
        DialogBox d = new DialogBox();
        // With 15 as the price per unit, typing 3 and calling update must show 3 x 15 = 45 after
        // the price label.
        d.showQuantityInput("Arrows", new Panel(Constants.confirmLabel, 1, d), true, 0, 15, "gold");
        d.input.setText("3");
        d.update();
        String all = java.util.Arrays.asList(d.lines).toString();
        assertTrue(all, all.contains(Strings.priceLabel + " 45 "));
    }

    @Test
    public void theTypewriterShowsTheTextInSteps() throws Exception {
        // The text of a MessageDialog appears gradually: lineIndex is still 0 after one frame and
        // takes more than three frames to reach the line count. The 100-step cap ends the loop if
        // it never gets there.
        GameState.showMessage("Hello there traveller");
        TypewriterText t = ((MessageDialog) GameState.activeDialog).text;
        GameState.step();
        assertEquals(0, t.lineIndex);
        int steps = 0;
        while (t.lineIndex < t.lines.length && steps < 100) {
            GameState.step();
            steps++;
        }
        assertTrue(steps > 3);
        // a key first shows it all, the next closes it
        GameState.showMessage("Another message to read");
        // A key during the reveal jumps lineIndex to the end, and the next key closes the dialog,
        // leaving activeDialog null.
        Play.press(5);
        t = ((MessageDialog) GameState.activeDialog).text;
        assertEquals(t.lines.length, t.lineIndex);
        Play.press(5);
        assertNull(GameState.activeDialog);
    }
}
