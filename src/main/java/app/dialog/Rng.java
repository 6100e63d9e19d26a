package app.dialog;

import java.util.Random;

// Random numbers.
public final class Rng {
    private static final Random random = new Random();

    // in [a, b]
    public static int range(int a, int b) {
        return a + (random.nextInt() & 0x7fffffff) % (b - a + 1);
    }

    // in [0, n)
    public static int nextInt(int n) {
        return (random.nextInt() & 0x7fffffff) % n;
    }

    // in [-n, n]
    public static int spread(int n) {
        return range(-n, n);
    }
}
