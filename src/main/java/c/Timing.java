package c;

// The frame time in milliseconds (Clock.now()), set by the main loop each frame.
public final class Timing {
  public static long currentTime;
}
