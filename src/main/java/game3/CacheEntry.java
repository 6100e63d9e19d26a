package game3;

// Layout bytes of an effect sprite, null until the server has sent them; when they were asked for (s).
public final class CacheEntry {
    public byte[] data;
    public long timestamp;
}
