package game3;

import java.util.Hashtable;

// Effect sprites' sheets (type 112): asked for once with their layout data, which goes to Sprite.cache.
public final class EffectImageCache {
    public static final int EFFECT = 112;
    private static final Hashtable images = new Hashtable();

    public static void requestData(short id, int type) {
        Requests.getInstance().requestImage(type, id);
    }

    // the sheet, or null until it has come
    public static CachedImage getImage(short id, int type) {
        return (CachedImage) images.get(type + "/" + id);
    }

    public static void deliver(int type, int id, byte[] png, byte[] data) {
        // The key has the form "type/id", for example "112/5", which is the form getImage looks
        // up.
        images.put(type + "/" + id, new CachedImage(Image.load(png)));
        // Layout data goes to Sprite.cache under the bare id. An entry is created if none exists
        // yet, and only its data field is set.
        CacheEntry entry = (CacheEntry) Sprite.cache.fetch("" + id);
        if (entry == null) {
            entry = new CacheEntry();
            Sprite.cache.put("" + id, entry);
        }
        entry.data = data;
    }
}
