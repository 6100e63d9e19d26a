package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;
import server.StandInServer.Session;

// The world on the stand-in: effect sprites, bubbles.
public class WorldTest {
  @Before
  public void setUp() throws Exception {
    Play.enterGame();
  }

  @Test
  public void anEffectSpriteAsksForItsDataOnceAndDrawsWhenItComes() {
    final Sprite s = new Sprite(91);
    Image canvas = Image.createImage(120, 120);
    Graphics2 g = new Graphics2(canvas.getGraphics());
    s.drawFront(g, 60, 60);
    s.update();
    assertFalse(drawn(canvas));
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        s.update();
        return ((CacheEntry) Sprite.cache.get("91")).data != null;
      }
    }, 3000));
    for (int i = 0; i < 3; i++) {
      s.update();
      s.drawFront(g, 60, 60);
      s.drawBack(g, 60, 60);
    }
    assertTrue(drawn(canvas));
    assertEquals(1, heard("image 112 91"));
  }

  @Test
  public void aBubbleExpires() {
    SpeechBubble b = new SpeechBubble();
    b.setText("Hello there, traveller", true);
    int n = 0;
    while (!b.tickLifetime())
      n++;
    assertEquals(79, n);
    b.setText("Stay", false);
    for (int i = 0; i < 200; i++)
      assertFalse(b.tickLifetime());
  }

  static int heard(String line) {
    int n = 0;
    for (int i = 0; i < Session.heard.size(); i++)
      if (Session.heard.get(i).equals(line))
        n++;
    return n;
  }

  static boolean drawn(Image img) {
    int[] px = new int[img.getWidth() * img.getHeight()];
    img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
    for (int i = 0; i < px.length; i++)
      if ((px[i] & 0xffffff) != 0xffffff)
        return true;
    return false;
  }
}
