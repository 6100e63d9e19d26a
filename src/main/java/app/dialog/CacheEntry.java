package app.dialog;

// A sprite's layout bytes, once they have come, and when they were asked for (seconds).
public final class CacheEntry {
    public byte[] data;
    public int timestamp;
}
