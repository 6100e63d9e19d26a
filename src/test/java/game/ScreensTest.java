package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import server.StandInServer;

// The in-game screens: the travel countdown and the input dialog (reached through the Elder's menu), the tab screen, chat, the typewriter.
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        Play.enterGame();
    }

    // the Elder's "Travel to the harbour" (the stand-in's menu, third row) starts the countdown; at its deadline it sends the result and the trip's map comes
    @Test
    public void theCountdownSendsItsResult() {
        // A static shared by all tests, so each countdown test sets its own value. 1 s lets the
        // deadline pass inside the 5 s wait below.
        StandInServer.Session.travelSeconds = 1;
        final String before = Game.map.name;
        // Row 2 is the third row, reached by two presses down.
        Play.elderMenuRow(2);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.currentScreen == CountdownScreen.getInstance();
            }
        }, 5000));
        assertTrue(Effects.player.x >= 30);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // Comparing the map name rules out the home screen that was showing before the
                // trip.
                return Game.currentScreen == Game.homeScreen && !Game.map.name.equals(before);
            }
        }, 5000));
    }

    @Test
    public void skippingSendsTwo() {
        // 60 s keeps the countdown from ending by itself inside the wait, so only the skip can
        // change the map.
        StandInServer.Session.travelSeconds = 60;
        final String before = Game.map.name;
        Play.elderMenuRow(2);
        Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.currentScreen == CountdownScreen.getInstance();
            }
        }, 5000);
        // Cleared once the countdown shows, so "travel 2" can only come from the skip.
        StandInServer.Session.heard.clear();
        Play.press(Game.KEY_RIGHT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.currentScreen == Game.homeScreen && !Game.map.name.equals(before);
            }
        }, 5000));
        assertTrue(StandInServer.Session.heard.contains("travel 2"));
    }

    // the left soft key opens the tab screen on the stat page; the right soft key (fire in the tab list) goes back to the game
    @Test
    public void theTabScreenOpensOnStatsAndCloses() {
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Game.currentScreen == WorldScreen.tabs);
        // The page the tab screen opens on must carry the stats title.
        assertEquals(Constants.statsTitle, ((TabPage) WorldScreen.tabs.tabs.get(WorldScreen.tabs.selectedTab)).header);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Effects.player.stats.length > 0;
            }
        }, 5000));
        // Fire in the tab list acts as the right soft key.
        Play.press(5);
        assertTrue(Game.currentScreen == Game.homeScreen);
    }

    // in the page, Add asks how many, OK asks to confirm, yes sends the upgrade; the stand-in's stats come back
    @Test
    public void spendingPointsSendsTheUpgrade() {
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Requests.skillPoints == 5;
            }
        }, 5000));
        // The keys below pick the skill at [0][1]; the upgrade line carries these two indices and
        // the count 2.
        final int before = Requests.skillLevels[0][1];
        Play.press(6);
        Play.press(8);
        Play.press(Game.KEY_RIGHT_SOFT);
        DialogBox d = (DialogBox) Game.inputDialog;
        // Typed straight into the dialog, as the phone's keypad would deliver it, not through
        // Game.keys.
        d.keyPressed('2');
        Play.press(Game.KEY_LEFT_SOFT);
        // The first OK asks for confirmation; the second left soft key answers yes.
        assertTrue(Game.message != null);
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // 5 points minus the 2 spent leaves 3.
                return Requests.skillPoints == 3;
            }
        }, 5000));
        assertEquals(before + 2, Requests.skillLevels[0][1]);
        assertTrue(StandInServer.Session.heard.contains("upgrade 0 1 2"));
    }

    // the Elder's "Write a letter" (second row) asks for values; typed into the fields, OK sends them; Close sends nothing
    @Test
    public void theInputDialogSendsItsValues() {
        StandInServer.Session.heard.clear();
        Play.elderMenuRow(1);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.listDialog != null;
            }
        }, 5000));
        DialogBox d = (DialogBox) Game.listDialog;
        for (int i = 0; i < "Bob".length(); i++)
            d.keyPressed("Bob".charAt(i));
        // Down moves the focus to the second field.
        Play.press(8);
        d.keyPressed('7');
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Game.listDialog == null && Game.message != null);
        // The values stay readable from the closed dialog.
        String[] v = d.getValues();
        assertEquals("Bob", v[0]);
        assertEquals("7", v[1]);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return StandInServer.Session.heard.toString().contains("[Bob][7]");
            }
        }, 5000));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.message != null && Game.message.lines[0].startsWith("Received");
            }
        }, 5000));
        // The message from the first send is dropped so nothing is open when the Elder is talked
        // to again.
        Game.message = null;
        Play.elderMenuRow(1);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.listDialog instanceof DialogBox;
            }
        }, 5000));
        Play.press(Game.KEY_RIGHT_SOFT);
        Play.frames(20);
        // indexOf equals lastIndexOf when "choices" appears once or not at all, so Close added no
        // second one.
        assertTrue(Game.listDialog == null && StandInServer.Session.heard.toString().indexOf("choices") == StandInServer.Session.heard.toString().lastIndexOf("choices"));
    }

    // up moves the focus and the Edit key with it: what is typed then goes to the field above (here the last, round)
    @Test
    public void upMovesTheEditKeyToo() {
        Play.elderMenuRow(1);
        Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.listDialog != null;
            }
        }, 5000);
        DialogBox d = (DialogBox) Game.listDialog;
        // Up from the first field goes round to the last.
        Play.press(2);
        // Fire is the Edit key here; it sends typing to the focused field.
        Play.press(5);
        d.keyPressed('7');
        assertEquals("", d.getValues()[0]);
        assertEquals("7", d.getValues()[1]);
        Play.press(Game.KEY_RIGHT_SOFT);
    }

    // on a touch screen a dialog shown with no command closes instead of failing
    @Test
    public void aDialogWithNoCommandCloses() {
        DialogBox d = new DialogBox();
        // A static flag; the finally puts it back so later tests run without touch.
        Game.touchScreen = true;
        try {
            d.showMessage("How many?", null, true, "");
            assertTrue(Game.inputDialog == null);
            // Set by hand so the test can see showOptions clear it.
            Game.listDialog = d;
            d.showOptions(new String[] { "Name" }, null, (short) 0, (short) 0, "", new String[] { "" }, (byte) 0);
            assertTrue(Game.listDialog == null);
        } finally {
            Game.touchScreen = false;
        }
    }

    // '*' opens the chat; a typed line goes to the stand-in, which echoes it back
    @Test
    public void aChatLineGoesOutAndComesBack() {
        Play.press(10);
        assertTrue(Game.currentScreen == Game.chatWindow);
        final ChatPanel p = ChatView.currentPanel;
        final int before = p.history.size();
        p.inputField.setText("hello all");
        Play.press(5);
        // The own line is added at once; the echo comes later as a second line.
        assertEquals(before + 1, p.history.size());
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return p.history.size() == before + 2;
            }
        }, 5000));
        // The echo lands right after the own line.
        assertEquals("Echo: hello all", ((ChatLine) p.history.get(before + 1)).text);
        Play.press(Game.KEY_RIGHT_SOFT);
        assertTrue(Game.currentScreen == Game.homeScreen);
    }

    // the chat opens with World, Team and System (no input box there); right reaches Team, where a line and its echo stay
    @Test
    public void aLineSentInTeamStaysInTeam() {
        Play.press(10);
        // Panel order is 0 World, 1 Team, 2 System.
        ChatPanel world = (ChatPanel) ChatView.panels.get(0), system = (ChatPanel) ChatView.panels.get(2);
        final ChatPanel team = (ChatPanel) ChatView.panels.get(1);
        assertEquals("World Team System", world.name + " " + team.name + " " + system.name);
        assertTrue(system.inputField == null && ChatView.currentPanel == world);
        Play.press(6);
        assertTrue(ChatView.currentPanel == team);
        final int before = team.history.size(), inWorld = world.history.size();
        team.inputField.setText("team only");
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return team.history.size() == before + 2;
            }
        }, 5000));
        assertEquals("Echo: team only", ((ChatLine) team.history.get(before + 1)).text);
        // The Team line and its echo must not reach World.
        assertEquals(inWorld, world.history.size());
        // Left goes back from Team to World.
        Play.press(4);
        assertTrue(ChatView.currentPanel == world);
        Play.press(Game.KEY_RIGHT_SOFT);
    }

    @Test
    public void theTypewriterTypesInSteps() {
        TextScroller t = new TextScroller();
        t.start("Hello there", 0, 5, 5, 200, Font.standard);
        assertEquals(0, t.visibleLines);
        t.tick();
        t.tick();
        // Two ticks are not enough to show a line; six in all show the first.
        assertEquals(0, t.visibleLines);
        for (int i = 0; i < 4; i++)
            t.tick();
        assertEquals(1, t.visibleLines);
        // Starting again resets the typing to no lines.
        t.start("Hello there", 0, 5, 5, 200, Font.standard);
        // the first call shows it all, the next says it is finished
        assertTrue(!t.isFinished());
        assertEquals(1, t.visibleLines);
        assertTrue(t.isFinished());
    }

    // the message dialog types its text: fire first shows it all, then closes it
    @Test
    public void theMessageDialogIsTyped() {
        Game.showMessage("A long message from the server");
        // One frame is too little to type the whole message.
        Game.step();
        assertTrue(Game.message.visibleLines < Game.message.lines.length);
        // The first fire completes the text; the second closes the dialog.
        Play.press(5);
        assertEquals(Game.message.lines.length, Game.message.visibleLines);
        Play.press(5);
        assertTrue(Game.message == null);
    }
}
