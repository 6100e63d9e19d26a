package unnamed;

import java.util.Random;

// Random numbers.
public final class RandomUtil {
  private static final Random random = new Random();

  // lo..hi
  public static int range(int lo, int hi) {
    return lo + (random.nextInt() >>> 1) % (hi - lo + 1);
  }
}
