/*
 * Keeps items in insertion order in a Vector; get and remove check the index first, so positions
 * outside the list give null.
 */
package unnamed;

import java.util.Vector;

// A list; get and remove past its end give null.
public final class ObjectList {
  private final Vector items = new Vector();

  public ObjectList() {
  }

  /**
   * The name is ignored; this builds the same empty list.
   */
  public ObjectList(String name) {
  }

  public void add(Object o) {
    items.addElement(o);
  }

  public void insert(Object o, int i) {
    items.insertElementAt(o, i);
  }

  public Object get(int i) {
    return i >= 0 && i < items.size() ? items.elementAt(i) : null;
  }

  public Object remove(int i) {
    Object o = get(i);
    // A stored null also reads as null, so remove then leaves it in place.
    if (o != null)
      items.removeElementAt(i);
    return o;
  }

  public int size() {
    return items.size();
  }

  public void clear() {
    items.removeAllElements();
  }
}
