package game2;

import java.util.Hashtable;

// Images the server sends by type and id: a miss asks the server once, and the slot fills when the answer comes.
public final class ImageCache {
    public static final int ITEM_ICON = 1;
    /**
     * Keys read "type/id", for example "1/42". A slot is never removed, so each image is asked for
     * only once.
     */
    private static final Hashtable slots = new Hashtable();

    // an item's or a skill's icon
    public static ImageSlot find(short id) {
        return get(ITEM_ICON, id);
    }

    public static ImageSlot get(int type, int id) {
        String key = type + "/" + id;
        ImageSlot s = (ImageSlot) slots.get(key);
        if (s == null) {
            // The empty slot is stored before the request, so later misses return it without
            // asking again.
            s = new ImageSlot();
            slots.put(key, s);
            NetClient.get().requestImage(type, id);
        }
        return s;
    }

    public static void deliver(int type, int id, byte[] png) {
        String key = type + "/" + id;
        ImageSlot s = (ImageSlot) slots.get(key);
        if (s == null) {
            s = new ImageSlot();
            slots.put(key, s);
        }
        // An empty answer leaves image null, and nothing asks again.
        if (png.length > 0)
            s.image = Image.fromBytes(png);
    }
}
