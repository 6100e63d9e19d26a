package game;

import java.util.Hashtable;

// Things kept by key (the pets' animation data by their key).
public final class Cache
{
    private final Hashtable table = new Hashtable();

    public final Object get(String key)
    {
        return table.get(key);
    }

    public final void put(String key, Object o)
    {
        table.put(key, o);
    }
}
