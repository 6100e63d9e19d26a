package game2;

// Data asked of the server by id: null until it has come; when it was asked (seconds).
public final class CacheEntry {
    public byte[] data;
    public int createdAt;
}
