/*
 * Wraps a Vector so callers can add items, read them by index and count them; get throws on an
 * index out of range.
 */
package c;

import java.util.Vector;

// A growable list of objects.
public final class ItemList {
  private Vector items = new Vector();

  public final void add(Object item) {
    this.items.addElement(item);
  }

  public final Object get(int index) {
    return this.items.elementAt(index);
  }

  public final int size() {
    return this.items.size();
  }
}
