package game2;

// Texts of character select and loading.
public final class Strings {
    public static String cursorIdle = "Select";
    public static String cursorActive = "Back";
    public static String cursorDisabled = "Create";
    public static String levelLabel = "Lv ";
    public static String emptySlot = "Empty";
    public static String hint = "Loading...";

    // m:ss of a time left, "" when none is left
    public static String formatTime(long ms) {
        if (ms <= 0)
            return "";
        long s = ms / 1000;
        return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }
}
