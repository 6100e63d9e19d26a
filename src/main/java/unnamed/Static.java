package unnamed;

// The class-id registry: the files mark themselves here; nothing reads it.
public final class Static {
  /**
   * Its body is empty, so calling it has no effect.
   */
  public static void regClass(int id) {
  }
}
