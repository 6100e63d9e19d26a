package game;

import java.util.Vector;

// The engine's named list: a Vector whose get returns null out of range.
public final class ItemList
{
    private final Vector items = new Vector();

    public ItemList()
    {
    }

    /**
     * The name is accepted and discarded.
     */
    public ItemList(String debugName)
    {
    }

    public final void add(Object o)
    {
        items.addElement(o);
    }

    public final Object get(int i)
    {
        return i >= 0 && i < items.size() ? items.elementAt(i) : null;
    }

    public final int size()
    {
        return items.size();
    }

    // the i-th, if there is one, leaves the list
    public final void remove(int i)
    {
        if (i >= 0 && i < items.size())
            items.removeElementAt(i);
    }

    /**
     * Unlike get and remove, no range check is made here. Vector throws for an index that is
     * negative or beyond size.
     */
    public final void insert(int i, Object o)
    {
        items.insertElementAt(o, i);
    }

    public final void clear()
    {
        items.removeAllElements();
    }
}
