package unnamed;

// Shared figures: the reach within which a leaving monster vanishes, the sound to play.
public final class GameState {
  /**
   * Both are static, shared by every monster.
   */
  public static int vanishReach = 24, sound;
}
