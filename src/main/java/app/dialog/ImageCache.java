package app.dialog;

import java.util.Hashtable;

// Images the server sends, by type and id; each is asked for once.
public final class ImageCache {
    private static final Hashtable images = new Hashtable();
    private static final Hashtable asked = new Hashtable();

    public static void request(short id, int type) {
        String k = type + ":" + id;
        if (asked.get(k) != null)
            return;
        asked.put(k, k);
        Game.send(6, new byte[] { (byte) type, (byte) (id >> 8), (byte) id });
    }

    public static Image get(short id, int type) {
        return (Image) images.get(type + ":" + id);
    }

    public static void put(int type, int id, byte[] png) {
        images.put(type + ":" + id, new Image(javax.microedition.lcdui.Image.createImage(png, 0, png.length)));
    }
}
