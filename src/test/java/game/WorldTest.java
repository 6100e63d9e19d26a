package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The world: speech bubbles.
public class WorldTest {
    // a short text lives 80 frames, a long one 140; one not hidden by itself stays
    @Test
    public void aBubbleExpires() {
        SpeechBubble b = new SpeechBubble();
        b.setText("Hi", true);
        for (int i = 1; i < 80; i++)
            assertFalse(b.tick());
        assertTrue(b.tick());
        b.setText("A much longer line that the bubble breaks into more than two lines of text", true);
        assertTrue(b.lines.length > 2);
        for (int i = 1; i < 140; i++)
            assertFalse(b.tick());
        assertTrue(b.tick());
        b.setText("Hi", false);
        for (int i = 0; i < 200; i++)
            assertFalse(b.tick());
    }

    // the player's chat line stands over the player, then goes
    @Test
    public void theChatLineIsABubbleOverThePlayer() throws Exception {
        Play.enterGame();
        Play.press(10);
        ChatView.currentPanel.inputField.setText("hi");
        Play.press(5);
        Play.press(Game.KEY_RIGHT_SOFT);
        assertEquals("hi", Effects.player.bubble.text);
        Play.frames(80);
        assertTrue(Effects.player.bubble == null);
    }
}
