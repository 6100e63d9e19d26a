package game;

import java.util.Vector;

// The engine's named list: a Vector whose get returns null out of range.
public final class ItemList
{
    private final Vector items = new Vector();

    public ItemList()
    {
    }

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

    public final void clear()
    {
        items.removeAllElements();
    }
}
