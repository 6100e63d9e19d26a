/*
 * Wraps one Hashtable: fetch gives null for an unknown key, and put replaces any earlier value
 * under the same key.
 */
package game3;

import java.util.Hashtable;

// Objects kept by a string key.
public final class ItemTable {
    public final Hashtable table = new Hashtable();

    public final Object fetch(String key) {
        return table.get(key);
    }

    public final void put(String key, Object value) {
        table.put(key, value);
    }

    public final void remove(String key) {
        table.remove(key);
    }
}
