package game2;

import java.util.Hashtable;

// A table of cached things by name.
public final class CacheMap {
    public Hashtable table = new Hashtable();
}
