package c;

import java.util.Hashtable;

// A table of cached objects by string key.
public final class Cache {
  public Hashtable table = new Hashtable();

  public final Object get(String key) {
    return this.table.get(key);
  }

  public final void put(String key, Object value) {
    this.table.put(key, value);
  }

  public final void remove(String key) {
    this.table.remove(key);
  }
}
