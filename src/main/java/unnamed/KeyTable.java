/*
 * Wraps a Hashtable by string key: get gives null for an absent key, put replaces any earlier
 * value.
 */
package unnamed;

import java.util.Hashtable;

// A table by string key.
public final class KeyTable {
  public Hashtable table = new Hashtable();

  public Object get(String key) {
    return table.get(key);
  }

  public void put(String key, Object value) {
    table.put(key, value);
  }

  public void remove(Object key) {
    table.remove(key);
  }
}
