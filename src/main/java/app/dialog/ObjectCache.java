/*
 * Stores objects by string key in one public Hashtable, where an absent key reads as null.
 */
package app.dialog;

import java.util.Hashtable;

// Objects by name.
public final class ObjectCache {
    public final Hashtable table = new Hashtable();

    public Object get(String key) {
        return table.get(key);
    }

    /**
     * A null key or object throws NullPointerException, as Hashtable does.
     */
    public void put(String key, Object o) {
        table.put(key, o);
    }

    public void remove(String key) {
        table.remove(key);
    }
}
