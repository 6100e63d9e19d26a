/*
 * Walks game2's start-up path against the StandInServer: the server list, login, the character
 * list, creating and choosing a character, and arriving on the home screen, plus the two ways the
 * session falls back to the login screen. Each test begins with Play.start and most go through
 * Play.toCharacterList, so state shared through GameState and Dispatcher statics decides what each
 * test sees. The last two tests work on the server list itself and on where the server setting is
 * read from.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game2.com.silverknight.TemMidlet;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

// The start: server list, login through the stand-in, character select, into the game.
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Play.start();
    }

    @Test
    public void choosingTheServerLogsInAndTheCharactersComeBack() {
        Play.toCharacterList();
        assertTrue(GameState.currentScreen == Dispatcher.selectScreen);
        // The server's first character is Arthur, and the connection stays active after login.
        assertEquals("Arthur", ((PlayerUnit) SelectCharScreen.charList.get(0)).name);
        assertTrue(Dispatcher.getInstance().active);
    }

    @Test
    public void selectingACharacterSendsItsIdAndReachesTheGame() {
        Play.toCharacterList();
        PlayerUnit chosen = (PlayerUnit) SelectCharScreen.charList.get(0);
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return GameState.currentScreen == GameState.homeScreen;
            }
        }, 5000));
        // the server answers the id it was sent with that character on the map
        assertEquals(chosen.entityId, Effects.player.entityId);
        assertEquals(chosen.name, Effects.player.name);
        // The map must be loaded, with the player standing on tile 0.
        assertTrue(GameState.map.cols > 0);
        assertEquals(0, GameState.map.tileAt(Effects.player.posX, Effects.player.posY));
        // the player walks
        int x = Effects.player.posX;
        // Key 6 held for one frame must either move the player or meet a non-zero tile at x + 4.
        GameState.keys[6] = true;
        GameState.step();
        GameState.keys[6] = false;
        assertTrue(Effects.player.posX != x || GameState.map.tileAt(x + 4, Effects.player.posY) != 0);
    }

    @Test
    public void creatingACharacterInAnEmptySlotAddsIt() {
        Play.toCharacterList();
        final int before = SelectCharScreen.charList.size();
        // One press of key 6 per existing character moves the cursor past them onto the first
        // empty slot, where key 5 opens creation.
        for (int i = before; i > 0; i--)
            Play.press(6);
        Play.press(5);
        assertNotNull(GameState.creation);
        GameState.creation.create("Tester");
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return SelectCharScreen.charList.size() == before + 1;
            }
        }, 5000));
        // The created character is appended, so it sits at the old size as its index.
        assertEquals("Tester", ((PlayerUnit) SelectCharScreen.charList.get(before)).name);
    }

    @Test
    public void aConfirmWithTheCursorOnAnEmptySlotSelectsNothing() {
        Play.toCharacterList();
        // An empty list leaves the cursor on an empty slot. A confirm flag set directly must be
        // reset within one frame without leaving the select screen.
        Dispatcher.selectScreen.setCharList(new ObjectList("characters"));
        KeyState.confirm = true;
        Play.frames(1);
        assertTrue(GameState.currentScreen == Dispatcher.selectScreen);
        assertFalse(KeyState.confirm);
    }

    @Test
    public void aWriteThatFailsShowsTheLogin() throws Exception {
        Play.toCharacterList();
        // A second local server accepts the connection and closes it with linger 0, which resets
        // the connection instead of closing it normally, so later writes fail.
        java.net.ServerSocket server = new java.net.ServerSocket(0);
        Dispatcher d = Dispatcher.getInstance();
        d.connect("localhost", server.getLocalPort());
        java.net.Socket s = server.accept();
        s.setSoLinger(true, 0);
        s.close();
        server.close();
        // Early writes can still succeed after the reset, so sends keep going, up to 100 tries 10
        // ms apart. A failed write must clear active, and the next frame shows the login session
        // screen.
        for (int i = 0; i < 100 && d.active; i++) {
            d.send(0, new byte[100]);
            Thread.sleep(10);
        }
        assertFalse(d.active);
        Play.frames(1);
        assertTrue(GameState.currentScreen == GameState.session);
    }

    @Test
    public void backClosesTheSessionAndShowsTheLogin() {
        Play.toCharacterList();
        // The right soft key on the character list ends the session and goes back to the login.
        Play.press(GameState.KEY_RIGHT_SOFT);
        assertFalse(Dispatcher.getInstance().active);
        assertTrue(GameState.currentScreen == GameState.session);
    }

    @Test
    public void aLongListIsCutToFourFifthsOfTheScreenAndScrolls() throws Exception {
        // Forty entries, separated by semicolons and each in the form name,host,port,1, make a
        // list longer than the screen.
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < 40; i++)
            list.append("S").append(i).append(",localhost,").append(Play.port).append(",1;");
        System.setProperty(GameState.settingKey, list.toString());
        ServerListScreen s = new ServerListScreen();
        s.show();
        for (int i = 0; i < 30; i++)
            Play.press(8);
        // The list widget is a private field, so reflection reads it.
        java.lang.reflect.Field f = ServerListScreen.class.getDeclaredField("list");
        f.setAccessible(true);
        ListWidget l = (ListWidget) f.get(s);
        assertEquals(30, l.selectedIndex);
        // After 30 moves down, row 30 is selected. The visible height is 4/5 of the screen,
        // divided first (320 / 5 * 4 = 256), and row 30, from 30*row to 31*row, must lie inside
        // the scrolled window.
        int visible = GameState.screenHeight / 5 * 4;
        int row = GameState.lineHeight;
        assertTrue(l.scrollY > 0);
        assertTrue(30 * row >= l.scrollY && 31 * row <= l.scrollY + visible);
    }

    @Test
    public void theListOnThePhoneComesBeforeTheSettings() throws Exception {
        // A record in the RMS store named by the setting key must win over the system property set
        // by Play.start. Deleting the store in finally lets the property apply again, as the last
        // check shows.
        RecordStore rs = RecordStore.openRecordStore(GameState.settingKey, true);
        byte[] b = "Stored,localhost,1,1".getBytes("UTF-8");
        if (rs.getNumRecords() > 0)
            rs.setRecord(1, b, 0, b.length);
        else
            rs.addRecord(b, 0, b.length);
        rs.closeRecordStore();
        try {
            assertEquals("Stored,localhost,1,1", TemMidlet.readPreference(GameState.settingKey));
        } finally {
            RecordStore.deleteRecordStore(GameState.settingKey);
        }
        assertTrue(TemMidlet.readPreference(GameState.settingKey).startsWith("Test server"));
    }
}
