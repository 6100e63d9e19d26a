package game2;

// The servers of the list ([i][0] name, [1] host, [2] port, [3] mode) and a table helper.
public final class Clock {
    public static String[][] servers = new String[0][];

    public static long now() {
        return System.currentTimeMillis();
    }

    public static int[][] grid(int rows, int cols) {
        return new int[rows][cols];
    }
}
