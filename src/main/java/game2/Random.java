/*
 * The trigonometry tables are filled once at class load, rounded to the nearest whole unit. sin
 * folds any angle into 0..90, cos is sin shifted by 90, and atan searches the tangent table.
 */
package game2;

// Random numbers and whole-degree trigonometry (sine and cosine times 1024, angles from the right towards the bottom).
public final class Random {
    private static final java.util.Random random = new java.util.Random();
    private static final int[] sines = new int[91];
    // tangents of 0..45 degrees, times 1024
    private static final int[] tangents = new int[46];

    static {
        for (int i = 0; i <= 90; i++)
            sines[i] = (int) (Math.sin(Math.toRadians(i)) * 1024 + 0.5);
        for (int i = 0; i <= 45; i++)
            tangents[i] = (int) (Math.tan(Math.toRadians(i)) * 1024 + 0.5);
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    // 0..n-1
    public static int nextInt(int n) {
        // >>> 1 clears the sign bit before %, so the result is never negative. n of 0 or less
        // gives 0.
        return n <= 0 ? 0 : (random.nextInt() >>> 1) % n;
    }

    // a..b, both included
    public static int range(int a, int b) {
        return a + nextInt(b - a + 1);
    }

    // -n..n
    public static int nextOffset(int n) {
        return range(-n, n);
    }

    public static int wrapAngle(int a) {
        a %= 360;
        // Java's % keeps the sign, so -30 gives -30, which becomes 330.
        return a < 0 ? a + 360 : a;
    }

    public static int sin(int deg) {
        deg = wrapAngle(deg);
        if (deg <= 90)
            return sines[deg];
        if (deg <= 180)
            return sines[180 - deg];
        // sin(210): 210 is at most 270, so the result is -sines[30] = -512.
        if (deg <= 270)
            return -sines[deg - 180];
        return -sines[360 - deg];
    }

    public static int cos(int deg) {
        return sin(deg + 90);
    }

    // the heading of (dx, dy), 0..359
    public static int atan(int dx, int dy) {
        if (dx == 0 && dy == 0)
            return 0;
        int ax = abs(dx), ay = abs(dy);
        int small = Math.min(ax, ay), big = Math.max(ax, ay);
        int a = 0;
        // Finds the largest whole degree whose tangent is at most small / big, using long to avoid
        // overflow. dx -10, dy 10 reach a = 45, and dx < 0 gives 135.
        while (a < 45 && (long) tangents[a + 1] * big <= (long) small * 1024)
            a++;
        if (ay > ax)
            a = 90 - a;
        if (dx < 0)
            a = 180 - a;
        if (dy < 0)
            a = 360 - a;
        return wrapAngle(a);
    }
}
