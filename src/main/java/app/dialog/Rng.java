package app.dialog;

import java.util.Random;

// Random numbers, and the fixed-point circle its callers use.
public final class Rng {
    private static final Random random = new Random();

    // in [a, b]
    public static int range(int a, int b) {
        return a + (random.nextInt() & 0x7fffffff) % (b - a + 1);
    }

    public static int cos(int deg) {
        return Trig.cos(deg);
    }

    public static int sin(int deg) {
        return Trig.sin(deg);
    }
}
