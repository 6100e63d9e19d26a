package game;

import java.util.Random;

// The game's random numbers, and its angles in whole degrees (sine and cosine x1024, screen y down).
public final class Rng
{
    private static final Random random = new Random();

    // from lo up to hi, hi left out
    public static int between(int lo, int hi)
    {
        return lo + (random.nextInt() >>> 1) % (hi - lo);
    }

    public static int nextInt(int n)
    {
        return (random.nextInt() >>> 1) % n;
    }

    // from -n to n
    public static int nextSigned(int n)
    {
        return nextInt(2 * n + 1) - n;
    }

    public static int absInt(int i)
    {
        return i < 0 ? -i : i;
    }

    public static int cos(int degrees)
    {
        return (int) Math.floor(Math.cos(Math.toRadians(degrees)) * 1024 + 0.5);
    }

    public static int sin(int degrees)
    {
        return (int) Math.floor(Math.sin(Math.toRadians(degrees)) * 1024 + 0.5);
    }

    // the heading of dx, dy, 0..359 (the quarter's angle whose sine and cosine fit best)
    public static int atan2(int dx, int dy)
    {
        int ax = absInt(dx), ay = absInt(dy), a = 0;
        while (a < 90 && (long) ay * cos(a) > (long) ax * sin(a))
            a++;
        if (dx < 0)
            a = 180 - a;
        return wrap(dy < 0 ? -a : a);
    }

    public static int wrap(int degrees)
    {
        return (degrees % 360 + 360) % 360;
    }
}
