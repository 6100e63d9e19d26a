package app.dialog;

// The class registry of the original: each class marks its id; nothing here resets them.
public final class Static {
    public static void regClass(int id) {
    }
}
