package c;

// Sprite layout bytes by key, filled when the image reply comes; createdAt in seconds.
public final class CacheEntry {
  public byte[] data;
  public int createdAt;
}
