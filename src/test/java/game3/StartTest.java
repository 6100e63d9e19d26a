package game3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game3.com.silverknight.TemMidlet;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

// The start: server list, login through the stand-in, character select, into the game.
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Play.start();
    }

    private static void toCharacterList() {
        new ServerListScreen().show();
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.currentScreen == MessageHandler.charSelect && CharSelectScreen.charList.size() > 0;
            }
        }, 5000));
    }

    @Test
    public void choosingTheServerLogsInAndTheCharactersComeBack() {
        toCharacterList();
        assertEquals("Arthur", ((Character) CharSelectScreen.charList.get(0)).name);
        assertTrue(Connection.isOpen());
    }

    @Test
    public void selectingACharacterSendsItsIdAndReachesTheGame() {
        toCharacterList();
        Character chosen = (Character) CharSelectScreen.charList.get(0);
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.currentScreen == Game.mainScreen;
            }
        }, 5000));
        // the server answers the id it was sent with that character on the map
        assertEquals(chosen.charId, Globals.player.code);
        assertEquals(chosen.name, Globals.player.name);
        assertTrue(Game.map.widthTiles > 0);
        // The tile under the player's start position must be 0.
        assertEquals(0, Game.map.tileAt(Globals.player.posX, Globals.player.posY));
    }

    @Test
    public void creatingACharacterInAnEmptySlotAddsIt() {
        toCharacterList();
        final int before = CharSelectScreen.charList.size();
        // One press of 6 per existing character moves past all of them to the empty slot after the
        // last, where 5 opens the create dialog; with one character that is a single press.
        for (int i = before; i > 0; i--)
            Play.press(6);
        Play.press(5);
        assertNotNull(Game.currentDialog);
        Game.currentDialog.create("Tester");
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return CharSelectScreen.charList.size() == before + 1;
            }
        }, 5000));
        assertEquals("Tester", ((Character) CharSelectScreen.charList.get(before)).name);
    }

    @Test
    public void backClosesTheSessionAndShowsTheLogin() {
        toCharacterList();
        // The right soft key on the character list must close the session and show the login
        // screen.
        Play.press(Game.KEY_RIGHT_SOFT);
        assertFalse(Connection.isOpen());
        assertTrue(Game.currentScreen == Game.loginScreen);
    }

    @Test
    public void aFailedWriteReportsTheLostConnection() throws Exception {
        toCharacterList();
        // out is private and static; replacing it with a stream that fails every write makes the
        // next request's write fail.
        java.lang.reflect.Field f = Connection.class.getDeclaredField("out");
        f.setAccessible(true);
        f.set(null, new java.io.DataOutputStream(new java.io.OutputStream() {
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("broken pipe");
            }
        }));
        Requests.getInstance().sendRequest((byte) 1, (byte) 2, null);
        // A single frame is enough for the failure to close the connection and bring back the
        // login screen.
        Play.frames(1);
        assertFalse(Connection.isOpen());
        assertTrue(Game.currentScreen == Game.loginScreen);
    }

    @Test
    public void aLongListIsCutToFourFifthsOfTheScreenAndScrolls() {
        StringBuffer list = new StringBuffer();
        // Forty entries, "S0,localhost,port,1;" to "S39,...", so the list is far taller than the
        // screen.
        for (int i = 0; i < 40; i++)
            list.append("S").append(i).append(",localhost,").append(Play.port).append(",1;");
        System.setProperty(Game.serverListSetting, list.toString());
        ServerListScreen s = new ServerListScreen();
        s.show();
        // Thirty presses of 8 move the selection from row 0 to row 30.
        for (int i = 0; i < 30; i++)
            Play.press(8);
        Play.frames(1);
        ScrollList l = scrollList(s);
        assertEquals(30, l.selected);
        // Divided before it is multiplied, as the check needs; a 320-pixel screen gives 64 times
        // 4, 256 pixels.
        int visible = Game.screenHeight / 5 * 4;
        // the selected row is inside the visible part
        assertTrue(l.scrollOffset > 0);
        // Row 30 spans 30 to 31 row heights, and both ends must fall inside the window from
        // scrollOffset to scrollOffset plus visible.
        assertTrue(30 * Game.rowPixels >= l.scrollOffset && 31 * Game.rowPixels <= l.scrollOffset + visible);
    }

    private static ScrollList scrollList(ServerListScreen s) {
        try {
            // scrollList is private; any reflection failure becomes an unchecked exception so the
            // helper can be used without throws.
            java.lang.reflect.Field f = ServerListScreen.class.getDeclaredField("scrollList");
            f.setAccessible(true);
            return (ScrollList) f.get(s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theListOnThePhoneComesBeforeTheSettings() throws Exception {
        // A list saved in the record store is returned ahead of the system property, and once the
        // store is deleted the property's "Test server" list is back.
        TemMidlet.save(Game.serverListSetting, "Stored,localhost,1,1");
        try {
            assertEquals("Stored,localhost,1,1", TemMidlet.loadServerList(Game.serverListSetting));
        } finally {
            // Deleted in finally so no later test starts from the stored list, even when the
            // assert fails.
            RecordStore.deleteRecordStore(Game.serverListSetting);
        }
        assertTrue(TemMidlet.loadServerList(Game.serverListSetting).startsWith("Test server"));
    }
}
