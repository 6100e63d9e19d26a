package game3;

import java.util.Hashtable;

// Images the server sends by type and id: a miss asks the server once, and the holder fills when the answer comes.
public final class ImageCache {
    public static final int ITEM_ICON = 1, SHEET = 2, MONSTER = 3, NPC_PART = 4, PET = 5, SKILL_ICON = 6;
    private static final Hashtable holders = new Hashtable();

    public static ImageHolder fetch(int type, int id) {
        // The key has the form "type/id", for example "3/17" for monster image 17.
        String key = type + "/" + id;
        ImageHolder h = (ImageHolder) holders.get(key);
        // Only the first miss asks the server. Later fetches return the same empty holder until
        // deliver fills it.
        if (h == null) {
            h = new ImageHolder();
            holders.put(key, h);
            Requests.getInstance().requestImage(type, id);
        }
        return h;
    }

    // the server's answer: a PNG, and for some types layout data
    public static void deliver(int type, int id, byte[] png, byte[] data) {
        // Effect sheets go to their own cache and never create a holder here.
        if (type == EffectImageCache.EFFECT) {
            EffectImageCache.deliver(type, id, png, data);
            return;
        }
        String key = type + "/" + id;
        ImageHolder h = (ImageHolder) holders.get(key);
        // An answer for an id never fetched still gets a holder, so a later fetch finds it without
        // a new request.
        if (h == null) {
            h = new ImageHolder();
            holders.put(key, h);
        }
        h.data = data;
        // An empty PNG keeps any image already held and updates only the data.
        if (png.length > 0)
            h.image = Image.load(png);
    }

    public static ImageHolder getPet(int petImageId) {
        return fetch(PET, petImageId);
    }

    public static ImageHolder getMonster(short monsterId) {
        return fetch(MONSTER, monsterId);
    }

    public static ImageHolder getNpcPart(short npcPart) {
        return fetch(NPC_PART, npcPart);
    }
}
