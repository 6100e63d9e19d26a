package c;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

// Images fetched by (key, type): asked for once through the requester, kept when the reply comes.
public final class ImageCache {
  // What asks the server (or the jar) for an image; set by the network layer.
  public interface Requester {
    void request(short key, int type);
  }

  public static Requester requester;

  private static Hashtable images = new Hashtable();

  private static Hashtable pending = new Hashtable();

  public static void requestImage(short key, int type) {
    String id = type + ":" + key;
    if (pending.containsKey(id))
      return;
    pending.put(id, id);
    if (requester != null)
      requester.request(key, type);
  }

  public static ImageHolder getImage(short key, int type) {
    return (ImageHolder)images.get(type + ":" + key);
  }

  // The reply: the PNG becomes the image, the layout bytes (if any) go to the sprite cache.
  public static void deliver(short key, int type, byte[] png, byte[] layout) {
    String id = type + ":" + key;
    ImageHolder holder = new ImageHolder();
    holder.image = new GameImage(Image.createImage(png, 0, png.length));
    images.put(id, holder);
    pending.remove(id);
    if (layout != null) {
      CacheEntry entry = (CacheEntry)Sprite.cache.get("" + key);
      if (entry == null) {
        entry = new CacheEntry();
        entry.createdAt = (int)(Clock.now() / 1000L);
        Sprite.cache.put("" + key, entry);
      }
      entry.data = layout;
    }
  }
}
