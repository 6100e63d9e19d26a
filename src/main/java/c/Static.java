package c;

import java.util.Vector;

// Class registry: the ids of the classes that the engine's global reset goes over.
public final class Static {
  public static Vector classes = new Vector();

  public static void regClass(int id) {
    classes.addElement(new Integer(id));
  }
}
