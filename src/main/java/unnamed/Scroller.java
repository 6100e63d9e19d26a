package unnamed;

// Base of the package's panels and bubbles; SpeechBubble is the one that builds today.
public class Scroller {
  // the quest marks, 8 px frames stacked down: 1 offered, 2 to hand in, 3 under way (0 unused)
  public static FrameSet iconSet = FrameSet.plain(8, 32, 0xffd040);

  // v kept in 0..max, wrapping round if wrap
  public static int limit(int v, int max, boolean wrap) {
    // Out of range, it clamps to the near end, or with wrap jumps to the far one: -1 gives max,
    // max + 1 gives 0.
    if (v < 0)
      return wrap ? max : 0;
    if (v > max)
      return wrap ? 0 : max;
    return v;
  }

  // a panel with its title bar
  public static void drawFrame(GameGraphics g, int x, int y, int w, int h, String title) {
    // A 1 px border outside the box, then the body, then the title bar over its top barHeight
    // pixels.
    g.setColor(0xa08050);
    g.fillRect(x - 1, y - 1, w + 2, h + 2);
    g.setColor(0xf0e0b0);
    g.fillRect(x, y, w, h);
    g.setColor(0xd8c090);
    g.fillRect(x, y, w, Game.barHeight);
    Font.current.draw(g, title, x + w / 2, y + (Game.barHeight - Game.lineHeight) / 2, 2, false);
  }

  public void handleInput() {
  }
}
