package app.dialog;

// The time: milliseconds, and as text.
public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }

    // the time and the date a form's answer ends with
    public static String getTime() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Minutes are padded to two digits but hours are not, giving 9:05.
        return c.get(java.util.Calendar.HOUR_OF_DAY) + ":" + (c.get(java.util.Calendar.MINUTE) < 10 ? "0" : "") + c.get(java.util.Calendar.MINUTE);
    }

    public static String getDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months count from 0, hence the +1. The result reads day/month/year, unpadded.
        return c.get(java.util.Calendar.DAY_OF_MONTH) + "/" + (c.get(java.util.Calendar.MONTH) + 1) + "/" + c.get(java.util.Calendar.YEAR);
    }

    public static void log(String s) {
        System.out.println(s);
    }
}
