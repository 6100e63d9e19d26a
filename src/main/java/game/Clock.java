package game;

// The servers of the list ([i][0] name, [1] host, [2] port, [3] type) and the time.
public final class Clock
{
    public static String[][] servers = new String[0][];

    public static long now()
    {
        return System.currentTimeMillis();
    }
}
