package game3;

import java.util.Hashtable;

// Objects by a key.
public final class ItemTable {
    public Hashtable table = new Hashtable();

    public final void put(String key, Object value) {
        table.put(key, value);
    }
}
