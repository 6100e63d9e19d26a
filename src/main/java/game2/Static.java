package game2;

import java.util.Vector;

// Registry of the class ids whose statics the engine resets.
public final class Static {
    public static final Vector classes = new Vector();

    public static void regClass(int id) {
        classes.addElement(new Integer(id));
    }
}
