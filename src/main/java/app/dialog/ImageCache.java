package app.dialog;

import java.util.Hashtable;

// Images the server sends, by id and type; each is asked for once. A sprite's layout (type 112) goes to Sprite.cache.
public final class ImageCache {
    private static final Hashtable images = new Hashtable();

    public static void request(short id, int type) {
        // The key is "type:id", so one id under two types makes two separate entries.
        String k = type + ":" + id;
        if (images.get(k) != null)
            return;
        // An empty holder marks the request as sent; that key is never asked for again, even when
        // no answer comes.
        images.put(k, new ImageHolder());
        // Message 6: the type byte, then the id's high byte and low byte.
        Game.send(6, new byte[] { (byte) type, (byte) (id >> 8), (byte) id });
    }

    public static ImageHolder get(short id, int type) {
        return (ImageHolder) images.get(type + ":" + id);
    }

    public static void put(int type, int id, byte[] png, byte[] data) {
        ImageHolder h = get((short) id, type);
        // An answer that was never requested still gets a holder.
        if (h == null)
            images.put(type + ":" + id, h = new ImageHolder());
        // Undecodable PNG data throws here and leaves the holder empty.
        h.image = new ServerImage(javax.microedition.lcdui.Image.createImage(png, 0, png.length));
        // Sprite.cache is keyed by the id alone; layout data is stored only for type 112 and only
        // into an existing entry.
        CacheEntry e = (CacheEntry) Sprite.cache.get("" + id);
        if (type == 112 && e != null)
            e.data = data;
    }
}
