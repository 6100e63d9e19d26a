package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Test;

// The world: speech bubbles, animation data.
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

    // animation data in the stand-in's pet format: 4 regions 24x24, a frame of one cell each (top at y), 8 frame orders
    static byte[] animation(int y) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(4);
        for (int i = 0; i < 4; i++) {
            d.write(new byte[] { (byte) (i * 24), 0, 24, 24, (byte) i });
        }
        d.writeShort(4);
        for (int i = 0; i < 4; i++) {
            d.writeByte(1);
            d.writeShort(-12);
            d.writeShort(y);
            d.write(new byte[] { (byte) i, 0, 0 });
        }
        d.writeShort(0);
        byte[][] orders = { { 0, 0, 0, 1 }, { 0, 1 }, { 2, 2, 2, 0 }, { 0 }, { 3 }, { 3, 3 }, { 2, 2, 2, 3 }, { 3 } };
        for (int i = 0; i < orders.length; i++) {
            d.writeByte(orders[i].length);
            d.write(orders[i]);
        }
        return b.toByteArray();
    }

    @Test
    public void effectDataReadsFramesAndOrders() throws Exception {
        EffectData e = new EffectData(animation(-24), 1);
        assertEquals(4, e.getPatch(0, 0).values.length);
        assertEquals(1, e.getFrameValue(3, 0, 0));
        assertEquals(0, e.getFrameValue(9, 0, 0));
        assertEquals(3, e.getPatch(4, 1).values[0]);
        assertEquals(0, e.baseLevel);
        // a body whose top stands 16 pixels over its feet flies
        assertEquals(-16, new EffectData(animation(-40), 1).baseLevel);
        ImageUtil sheet = new ImageUtil();
        sheet.handle = javax.microedition.lcdui.Image.createImage(96, 24);
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(60, 60);
        Graphics2 g = new Graphics2();
        g.g = screen.getGraphics();
        e.drawTile(g, 2, 30, 40, 0, sheet);
        e.drawTile(g, 2, 30, 40, 2, sheet);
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
