package game;

// Time left as h:mm:ss or m:ss; nothing once it is up.
public final class TimeFormat
{
    public static String format(long ms)
    {
        if (ms <= 0)
            return "";
        long s = ms / 1000;
        String mmss = (s / 60 % 60) + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
        return s >= 3600 ? s / 3600 + ":" + (s / 60 % 60 < 10 ? "0" : "") + mmss : mmss;
    }
}
