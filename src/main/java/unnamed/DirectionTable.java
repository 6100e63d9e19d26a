package unnamed;

// Eight sectors of a heading, and the sprite transform of each.
public final class DirectionTable {
  public static int[] frames = { 0, 5, 5, 6, 3, 7, 4, 4 };

  // the sector of an angle, 45 degrees each
  public static int fromAngle(int angle) {
    return FixedMath.normalizeAngle(angle + 22) / 45;
  }
}
