package unnamed;

// Base of the package's panels and bubbles; SpeechBubble is the one that builds today.
public class Scroller {
  // the quest marks: offered, under way, to hand in
  public static FrameSet iconSet = FrameSet.plain(8, 24, 0xffd040);
}
