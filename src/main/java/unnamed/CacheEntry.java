package unnamed;

// Sprite data by id: asked for at loadTime (seconds), filled when the server answers.
public final class CacheEntry {
  public byte[] data;
  public int loadTime;
}
