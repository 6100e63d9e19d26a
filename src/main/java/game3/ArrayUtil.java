package game3;

import java.util.Calendar;

// Small shared helpers: the server table, the clock, the log.
public final class ArrayUtil {
    // [i][0] name, [i][1] host, [i][2] port
    public static String[][] servers = new String[0][];

    public static long now() {
        return System.currentTimeMillis();
    }

    public static void log(String s) {
        System.out.println(s);
    }

    public static int[][] newIntMatrix(int a, int b) {
        return new int[a][b];
    }

    // the time of day, hh:mm
    public static String timeOfDay() {
        Calendar c = Calendar.getInstance();
        // The hour is on the 24-hour clock.
        return two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
    }

    // the date, dd/mm/yyyy
    public static String date() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1.
        return two(c.get(Calendar.DAY_OF_MONTH)) + "/" + two(c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    private static String two(int v) {
        // A single digit gets a leading zero: 7 becomes "07".
        return v < 10 ? "0" + v : "" + v;
    }
}
