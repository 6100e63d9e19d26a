package c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Host;

// Sprites built from layout bytes, drawn with the shipped sheet (sheet.png: 20x20 blocks
// red, green, blue, yellow at x = 0, 20, 40, 60, each with its left 5 columns at half colour;
// a white 8x8 block at x = 80) into a mutable image, read back by pixels.
public class SpriteTest {
  static final int RED = 0xdc2828, DARK_RED = 0x6e1414, GREEN = 0x28b43c, DARK_GREEN = 0x145a1e;
  static final int YELLOW = 0xe6c828, WHITE = 0xffffff, BLACK = 0;

  static byte[] sheet;

  @BeforeClass
  public static void setUp() throws Exception {
    Host.init();
    InputStream in = SpriteTest.class.getResourceAsStream("/c/sheet.png");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The whole resource is read, byte by byte.
    for (int b; (b = in.read()) >= 0; ) out.write(b);
    sheet = out.toByteArray();
  }

  // regions {x,y,w,h}; frames of cells {x,y,region,flip,layer}; the frame order
  static byte[] layout(int[][] regions, int[][][] frames, int[] order) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(regions.length);
    // x, y, w and h go as single bytes (0..255), then a 0 pad byte.
    for (int[] r : regions) { out.write(r[0]); out.write(r[1]); out.write(r[2]); out.write(r[3]); out.write(0); }
    out.writeShort(frames.length);
    for (int[][] frame : frames) {
      out.writeByte(frame.length);
      // A cell's x and y are shorts; its region, flip and layer are bytes.
      for (int[] c : frame) { out.writeShort(c[0]); out.writeShort(c[1]); out.writeByte(c[2]); out.writeByte(c[3]); out.writeByte(c[4]); }
    }
    out.writeByte(order.length);
    for (int f : order) out.writeShort(f);
    // Four zero bytes close the layout.
    out.write(new byte[] { 0, 0, 0, 0 });
    return bytes.toByteArray();
  }

  static Image canvas;

  static ScaledGraphics blank() {
    canvas = Image.createImage(80, 80);
    ScaledGraphics g = new ScaledGraphics();
    g.graphics = canvas.getGraphics();
    g.graphics.setColor(BLACK);
    // A black ground, so red, green and white cells all stand out.
    g.graphics.fillRect(0, 0, 80, 80);
    return g;
  }

  static int at(int x, int y) {
    int[] px = new int[1];
    canvas.getRGB(px, 0, 1, x, y, 1, 1);
    // Alpha is masked off to compare plain RGB.
    return px[0] & 0xffffff;
  }

  static final int[][] RED_GREEN = { { 0, 0, 20, 20 }, { 20, 0, 20, 20 } };

  @Test
  public void playsItsOrderAndDrawsEachCellAtItsPlaceMirroredWhereTheCellSays() throws Exception {
    byte[] data = layout(RED_GREEN, new int[][][] {
        { { 0, 0, 0, 0, 0 } },
        { { 0, 0, 0, 1, 0 }, { 20, 0, 1, 0, 0 } },
        { { 0, 20, 1, 0, 0 }, { 40, 40, 0, 0, 1 } } }, new int[] { 0, 1, 2 });
    // The sheet is stored under key 11, type 112, with no layout; the layout goes to the
    // constructor.
    ImageCache.deliver((short)11, 112, sheet, null);
    Sprite sprite = new Sprite(data, (short)11, 5, 5);
    assertEquals(3, sprite.frames.size());

    sprite.update(); // order position 1: frame 1, red mirrored at (0,0), green at (20,0)
    ScaledGraphics g = blank();
    sprite.drawCurrentFrameMainCells(g, 10, 10);
    // The sprite's own 5 adds to the anchor: red covers x 15..34, mirrored, so its dark columns
    // land at 30..34. Green covers 35..54, dark at 35..39.
    assertEquals(RED, at(16, 16));
    assertEquals(DARK_RED, at(33, 16));
    assertEquals(DARK_GREEN, at(36, 16));
    assertEquals(GREEN, at(50, 16));

    sprite.update(); // frame 2: green at (0,20) on layer 0, red at (40,40) on layer 1
    g = blank();
    sprite.drawCurrentFrameMainCells(g, 10, 10);
    // Green at y 35..54 with its dark columns at x 15..19. The layer 1 red is left out by the main
    // draw.
    assertEquals(DARK_GREEN, at(16, 36));
    assertEquals(BLACK, at(16, 16));
    assertEquals(BLACK, at(56, 56));
    sprite.drawCurrentFrameAltCells(g, 10, 10);
    // Red at 55..74 on both axes, its dark columns at 55..59.
    assertEquals(DARK_RED, at(56, 56));

    g = blank(); // direction 2 mirrors frame 0 about the anchor: red spans x-20..x
    sprite.drawFrame(g, 40, 10, 0, 2);
    // The anchor is 40 + 5 = 45, so red covers 25..44 and its dark columns, mirrored, land at
    // 40..44.
    assertEquals(RED, at(26, 16));
    assertEquals(DARK_RED, at(43, 16));
  }

  @Test
  public void lazySpriteAsksForItsImageOnceAndLoadsWhenTheBytesArrive() throws Exception {
    final int[] asked = new int[1];
    ImageCache.requester = new ImageCache.Requester() {
      public void request(short key, int type) {
        // Only requests for key 12, type 112, are counted.
        if (key == 12 && type == 112) asked[0]++;
      }
    };
    try {
      Sprite sprite = new Sprite(12);
      ScaledGraphics g = blank();
      for (int i = 0; i < 3; i++) {
        // Three draws and updates with no data still make only one request.
        sprite.drawFrame(g, 0, 0, 0, 0);
        sprite.update();
      }
      assertEquals(1, asked[0]);
      assertEquals(0, sprite.frames.size());

      ImageCache.deliver((short)12, 112, sheet, layout(RED_GREEN, new int[][][] { { { 0, 0, 1, 0, 0 } } }, new int[] { 0 }));
      sprite.drawFrame(g, 0, 0, 0, 0); // this call loads, the next one draws
      assertEquals(1, sprite.frames.size());
      assertEquals(BLACK, at(10, 10));
      sprite.drawFrame(g, 0, 0, 0, 0);
      // Green covers 0..19; at 10 it is past the dark columns 0..4.
      assertEquals(GREEN, at(10, 10));
      assertEquals(1, asked[0]);
    } finally {
      ImageCache.requester = null;
    }
  }

  @Test
  public void timedSpriteExpiresAtItsDeadline() throws Exception {
    byte[] data = layout(RED_GREEN, new int[][][] { { { 0, 0, 0, 0, 0 } } }, new int[] { 0 });
    // The deadline is 200 ms ahead.
    Sprite sprite = new Sprite(data, (short)13, 0, 0, Clock.now() + 200L, (byte)1);
    sprite.update();
    assertFalse(sprite.expired);
    // 300 ms passes the deadline by 100.
    Thread.sleep(300L);
    sprite.update();
    assertTrue(sprite.expired);
  }

  @Test
  public void sourceRegionIsClippedToTheSheet() throws Exception {
    // from x 60 (yellow) 200 wide and high: only the 28x20 left of the 88x20 sheet is drawn
    byte[] data = layout(new int[][] { { 60, 0, 200, 200 } }, new int[][][] { { { 0, 0, 0, 0, 0 } } }, new int[] { 0 });
    ImageCache.deliver((short)14, 112, sheet, null);
    Sprite sprite = new Sprite(data, (short)14, 0, 0);
    ScaledGraphics g = blank();
    sprite.drawFrame(g, 0, 0, 0, 0);
    assertEquals(YELLOW, at(10, 10));
    // The sheet is 80 + 8 = 88 wide, so from 60 only 28 columns exist: yellow at 0..19, then white
    // at 20..27, only 8 high.
    assertEquals(WHITE, at(25, 2));
  }

  // a cache entry (made in seconds) is kept for 60 seconds of frame time (in milliseconds), then purged
  @Test
  public void purgeDropsAnEntryOnlyAfterAMinute() throws Exception {
    new Sprite(15).update(); // no data: the entry is made and the image asked for
    // Frame time is set to now, so the entry is fresh.
    Timing.currentTime = Clock.now();
    Sprite.purgeExpired();
    assertTrue(Sprite.cache.get("15") != null);
    // 61 s later is just past the minute.
    Timing.currentTime = Clock.now() + 61000L;
    Sprite.purgeExpired();
    assertTrue(Sprite.cache.get("15") == null);
  }
}
