package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

// Images and sprite data the server sends by type (variant) and id.
public final class ImageCache {
  public static final int IMAGE_REQ = 6;
  private static final Hashtable holders = new Hashtable();

  public static ImageHolder get(short id, int variant) {
    return (ImageHolder) holders.get(variant + "/" + id);
  }

  public static void request(short id, int variant) {
    try {
      DataOutputStream o = Game.message();
      o.writeByte(variant);
      o.writeShort(id);
      Game.send(IMAGE_REQ, o);
    } catch (IOException e) {
    }
  }

  // the answer: the image, and for a sprite (112) its data
  public static void deliver(int variant, int id, byte[] png, byte[] data) {
    ImageHolder h = new ImageHolder();
    if (png.length > 0)
      h.image = FrameSet.load(png);
    holders.put(variant + "/" + id, h);
    SpriteCache.deliver(variant, id, h.image);
    CacheEntry e = (CacheEntry) Sprite.cache.get(id + "");
    if (variant == 112 && e != null)
      e.data = data;
  }
}
