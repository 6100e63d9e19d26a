package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The in-game screens against the stand-in, through game2's own classes.
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        Play.start();
    }

    @Test
    public void theTypewriterShowsTheTextInSteps() {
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
        Play.press(5);
        t = ((MessageDialog) GameState.activeDialog).text;
        assertEquals(t.lines.length, t.lineIndex);
        Play.press(5);
        assertNull(GameState.activeDialog);
    }
}
