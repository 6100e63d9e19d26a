package game2;

// Texts of character select and loading.
public final class Strings {
    public static String cursorIdle = "Select";
    public static String cursorActive = "Back";
    public static String cursorDisabled = "Create";
    public static String levelLabel = "Lv ";
    public static String emptySlot = "Empty";
    public static String hint = "Loading...";
}
