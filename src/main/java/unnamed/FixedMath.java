/*
 * Degree-based trigonometry on top of Math, returning sines and cosines truncated toward zero
 * after scaling.
 */
package unnamed;

// Angles in degrees, sines and cosines scaled by 1024.
public final class FixedMath {
  public static int cos(int a) {
    return (int) (Math.cos(Math.toRadians(a)) * 1024);
  }

  public static int sin(int a) {
    return (int) (Math.sin(Math.toRadians(a)) * 1024);
  }

  public static int abs(int v) {
    return v < 0 ? -v : v;
  }

  // 0 along +x, 90 along +y
  public static int atan2(int dx, int dy) {
    int best = 0;
    long most = Long.MIN_VALUE;
    // Scans each whole degree for the largest dot product with (dx, dy): (0, 5) gives 90, and (0,
    // 0) keeps 0.
    for (int a = 0; a < 360; a++) {
      long dot = (long) dx * cos(a) + (long) dy * sin(a);
      if (dot > most) {
        most = dot;
        best = a;
      }
    }
    return best;
  }

  public static int normalizeAngle(int a) {
    a %= 360;
    return a < 0 ? a + 360 : a;
  }
}
