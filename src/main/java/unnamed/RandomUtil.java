/*
 * Draws integers from one shared Random; shifting off the sign bit keeps each modulo result
 * nonnegative, and n must be positive.
 */
package unnamed;

import java.util.Random;

// Random numbers.
public final class RandomUtil {
  private static final Random random = new Random();

  // 0..n-1
  public static int nextInt(int n) {
    return (random.nextInt() >>> 1) % n;
  }

  // lo..hi
  public static int range(int lo, int hi) {
    return lo + nextInt(hi - lo + 1);
  }

  // -n..n
  public static int jitter(int n) {
    return range(-n, n);
  }
}
