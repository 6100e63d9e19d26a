package unnamed;

// The time, and the log.
public final class Clock {
  public static long now() {
    return System.currentTimeMillis();
  }

  public static void log(String s) {
    System.out.println(s);
  }
}
