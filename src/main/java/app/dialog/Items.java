package app.dialog;

// The stats by id: names, how their values read (1: tenths of a percent) and the font each is drawn in.
public final class Items {
    public static String[] statNames = { "Attack", "Defence", "Hit", "Dodge", "Critical", "Max HP", "Max MP" };
    public static int[] statFormats = { 0, 0, 0, 0, 1, 0, 0 };
    public static int[] statFonts = { 0, 0, 0, 0, 3, 0, 0 };

    public static String formatValue(int format, int value) {
        if (format != 1)
            return "" + value;
        return (value < 0 ? "-" : "") + Math.abs(value) / 10 + "." + Math.abs(value) % 10 + "%";
    }
}
