package game3;

import java.util.Random;

// Random numbers.
public final class RandomUtil {
    private static final Random random = new Random();

    // a to b, both included
    public static int nextInt(int a, int b) {
        return a + random.nextInt(b - a + 1);
    }
}
