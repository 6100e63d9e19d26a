package app.dialog;

// The texts the package shows.
public final class Strings {
    public static String levelPrefix = "Lv ";
}
