package app.dialog;

import java.util.Vector;

// A list; get past the end gives null.
public final class ItemList {
    private final Vector items = new Vector();

    public ItemList() {
    }

    // the name says what it holds
    public ItemList(String name) {
    }

    public void add(Object o) {
        items.addElement(o);
    }

    public Object get(int i) {
        return i >= 0 && i < items.size() ? items.elementAt(i) : null;
    }

    // past the end, nothing
    public void remove(int i) {
        if (i >= 0 && i < items.size())
            items.removeElementAt(i);
    }

    public void clear() {
        items.removeAllElements();
    }

    public int size() {
        return items.size();
    }
}
