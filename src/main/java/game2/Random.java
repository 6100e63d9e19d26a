package game2;

// Random numbers.
public final class Random {
    private static final java.util.Random rng = new java.util.Random();

    // a in..b-1
    public static int range(int a, int b) {
        return a + Math.abs(rng.nextInt() % (b - a));
    }
}
