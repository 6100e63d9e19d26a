package app.dialog;

// The class registry: each class marks its id; nothing here resets them.
public final class Static {
    /**
     * The body is empty: any id, repeats included, has no effect.
     */
    public static void regClass(int id) {
    }
}
