package game;

// The servers of the list ([i][0] name, [1] host, [2] port, [3] type) and the time.
public final class Clock
{
    public static String[][] servers = new String[0][];

    // now as h:mm and as d.m.yyyy
    public static String getTime()
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int m = c.get(java.util.Calendar.MINUTE);
        return c.get(java.util.Calendar.HOUR_OF_DAY) + ":" + (m < 10 ? "0" : "") + m;
    }

    public static String getDate()
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return c.get(java.util.Calendar.DAY_OF_MONTH) + "." + (c.get(java.util.Calendar.MONTH) + 1) + "." + c.get(java.util.Calendar.YEAR);
    }

    public static long now()
    {
        return System.currentTimeMillis();
    }
}
