package app.dialog;

// Creature sheets (image type 5) by sprite id: asked for once, null until they come.
public final class Assets {
    public static SpriteSheet getSheet(short spriteId) {
        // This runs on every call, and each call wraps the cached image in a new SpriteSheet.
        ImageCache.request(spriteId, 5);
        ImageHolder h = ImageCache.get(spriteId, 5);
        if (h == null || h.image == null)
            return null;
        SpriteSheet s = new SpriteSheet();
        s.image = h.image;
        return s;
    }
}
