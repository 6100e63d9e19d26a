package c;

// Wall clock in milliseconds, and the log.
public final class Clock {
  public static long now() {
    return System.currentTimeMillis();
  }

  public static void log(String msg) {
    System.out.println(msg);
  }
}
