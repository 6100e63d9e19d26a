package unnamed;

// Base of the package's panels and bubbles; SpeechBubble is the one that builds today.
public class Scroller {
  // the quest marks: offered, under way, to hand in
  public static FrameSet iconSet = FrameSet.plain(8, 24, 0xffd040);

  // v kept in 0..max, wrapping round if wrap
  public static int limit(int v, int max, boolean wrap) {
    if (v < 0)
      return wrap ? max : 0;
    if (v > max)
      return wrap ? 0 : max;
    return v;
  }

  public void handleInput() {
  }
}
