/*
 * Wraps a Hashtable: get gives null for an absent key, and a null key or value throws on put.
 */
package game2;

import java.util.Hashtable;

// Things kept by a string key.
public final class CacheMap {
    public Hashtable table = new Hashtable();

    public final Object get(String key) {
        return table.get(key);
    }

    public final void put(String key, Object o) {
        table.put(key, o);
    }

    public final void remove(Object key) {
        table.remove(key);
    }
}
