package unnamed;

// Shared figures: l the reach within which a leaving monster vanishes, t the sound to play.
public final class GameState {
  public static int l = 24, t;
}
