package app.dialog;

// A time left as h:mm:ss, or "" when none is left.
public final class TimeFormat {
    public static String format(long ms) {
        if (ms <= 0)
            return "";
        long s = ms / 1000;
        return s / 3600 + ":" + (s / 60 % 60 < 10 ? "0" : "") + s / 60 % 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }
}
