package game;

import java.util.Hashtable;

// The images the server sends by type and id, each asked once; the holder (its image; an effect sprite's layout too) fills when the answer comes.
// A body's sheet by id: a monster's (type 3, asked on a miss) or the pet's parts (type 5, asked when the pet comes).
public final class Assets
{
    public static final int STRIP = 2, MONSTER = 3, PET = 5;
    private static final Hashtable holders = new Hashtable();

    public static Sprite fetch(int type, int id)
    {
        // Pet sheets share the monster key, so fetch(PET, 12) and fetch(MONSTER, 12) both use
        // "3/12" and the same holder.
        String key = (type == PET ? MONSTER : type) + "/" + id;
        Sprite s = (Sprite) holders.get(key);
        if (s == null)
        {
            s = new Sprite();
            holders.put(key, s);
            // The request goes out only when the holder is made. An answer that never comes leaves
            // the holder without an image, and it is never asked for again.
            Requests.getInstance().requestImage(type, id);
        }
        return s;
    }

    public static Sprite getSprite(short id)
    {
        return fetch(MONSTER, id);
    }

    // the server's answer (IMAGE); effect sprites go to Sprite with their layout
    public static void deliver(int type, int id, byte[] png, byte[] data)
    {
        // Effect sprites skip the holder table.
        if (type == Sprite.EFFECT)
            Sprite.deliver(id, ImageUtil.create(png), data);
        else
            fetch(type, id).image = ImageUtil.create(png);
    }
}
