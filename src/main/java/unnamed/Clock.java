package unnamed;

import java.util.Calendar;

// The time, and the log.
public final class Clock {
  // the time of day (hh:mm) and the date (yyyy-mm-dd)
  public static String getTime() {
    Calendar c = Calendar.getInstance();
    return two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
  }

  public static String getDate() {
    Calendar c = Calendar.getInstance();
    return c.get(Calendar.YEAR) + "-" + two(c.get(Calendar.MONTH) + 1) + "-" + two(c.get(Calendar.DAY_OF_MONTH));
  }

  private static String two(int n) {
    return n < 10 ? "0" + n : "" + n;
  }

  public static long now() {
    return System.currentTimeMillis();
  }

  public static void log(String s) {
    System.out.println(s);
  }
}
