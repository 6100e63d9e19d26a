package c;

// Random numbers in a closed range.
public final class Random {
  private static java.util.Random rng = new java.util.Random();

  public static int between(int min, int max) {
    // Both ends are included: between(1, 6) gives 1 to 6; max below min throws.
    return min + rng.nextInt(max - min + 1);
  }
}
