package c;

// Random numbers in a closed range.
public final class Random {
  private static java.util.Random rng = new java.util.Random();

  public static int between(int a, int b) {
    return a + rng.nextInt(b - a + 1);
  }
}
