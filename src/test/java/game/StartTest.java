package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.com.silverknight.TemMidlet;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

// The start: server list, login through the stand-in, the account's first character on the map.
public class StartTest {
    @Test
    public void loggingInReachesTheGameAndThePlayerWalks() throws Exception {
        Play.enterGame();
        assertTrue(Game.currentScreen == Game.homeScreen);
        // the stand-in's first character
        assertEquals("Arthur", Effects.player.name);
        assertTrue(Game.map.cols > 0);
        assertEquals(0, Game.map.getTile(Effects.player.x, Effects.player.y));
        int x = Effects.player.x;
        Game.keys[6] = true;
        Game.step();
        Game.keys[6] = false;
        // Passes if the player moved, or if the tile 4 pixels right of the old spot is not 0, so a
        // blocking tile also counts.
        assertTrue(Effects.player.x != x || Game.map.getTile(x + 4, Effects.player.y) != 0);
    }

    @Test
    public void theListOnThePhoneComesBeforeTheSettings() throws Exception {
        Play.start();
        RecordStore rs = RecordStore.openRecordStore(Game.serversSetting, true);
        byte[] b = "Stored,localhost,1,1".getBytes("UTF-8");
        // Record ids start at 1, so a store left by an earlier run has its first record
        // overwritten rather than a second one added.
        if (rs.getNumRecords() > 0)
            rs.setRecord(1, b, 0, b.length);
        else
            rs.addRecord(b, 0, b.length);
        rs.closeRecordStore();
        try {
            assertEquals("Stored,localhost,1,1", TemMidlet.storedSetting(Game.serversSetting));
            new ServerListScreen();
            assertEquals("Stored", Clock.servers[0][0]);
        } finally {
            // Deleting the store lets the property's "Test server" list show again, as the last
            // check proves.
            RecordStore.deleteRecordStore(Game.serversSetting);
        }
        assertTrue(TemMidlet.storedSetting(Game.serversSetting).startsWith("Test server"));
    }
}
