package unnamed;

import java.util.Hashtable;

// Sheets by type and id: a miss asks the server once; never null.
public final class SpriteCache {
  private static final Hashtable holders = new Hashtable();

  // a pet's sheet
  public static SpriteHolder get(short id) {
    return get(id, 5);
  }

  public static SpriteHolder get(short id, int variant) {
    SpriteHolder h = (SpriteHolder) holders.get(variant + "/" + id);
    if (h == null) {
      holders.put(variant + "/" + id, h = new SpriteHolder());
      ImageCache.request(id, variant);
    }
    return h;
  }

  static void deliver(int variant, int id, FrameSet image) {
    SpriteHolder h = (SpriteHolder) holders.get(variant + "/" + id);
    if (h != null)
      h.frames = image;
  }
}
