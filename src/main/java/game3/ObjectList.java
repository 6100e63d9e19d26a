/*
 * A Vector-backed list whose get and remove tolerate out-of-range indexes.
 */
package game3;

import java.util.Vector;

// The engine's list: a Vector whose get returns null out of range.
public final class ObjectList {
    private final Vector items = new Vector();

    public ObjectList() {
    }

    public ObjectList(String debugName) {
    }

    public final void add(Object o) {
        items.addElement(o);
    }

    public final void insert(int i, Object o) {
        // Unlike get, insert throws for an index past the end, as Vector.insertElementAt does.
        items.insertElementAt(o, i);
    }

    public final Object get(int i) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        return i >= 0 && i < items.size() ? items.elementAt(i) : null;
    }

    public final int size() {
        return items.size();
    }

    public final void remove(int i) {
        // Out-of-range removes do nothing.
        if (i >= 0 && i < items.size())
            items.removeElementAt(i);
    }

    public final void clear() {
        items.removeAllElements();
    }
}
