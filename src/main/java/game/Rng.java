package game;

import java.util.Random;

// The game's random numbers.
public final class Rng
{
    private static final Random random = new Random();

    // from lo up to hi, hi left out
    public static int between(int lo, int hi)
    {
        return lo + (random.nextInt() >>> 1) % (hi - lo);
    }
}
