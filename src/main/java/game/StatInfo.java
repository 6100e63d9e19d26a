package game;

// The stats by id (the stand-in's: 0 attack, 1 defence, 2 hit, 3 dodge, 4 critical in tenths of a percent, 5 max HP, 6 max MP): names, formats (0 a number, 1 tenths of a percent), fonts.
public final class StatInfo
{
    public static String[] names = new String[27];
    public static int[] formats = new int[27], fonts = new int[27];

    static
    {
        String[] n = { "Attack", "Defence", "Hit", "Dodge", "Critical", "Max HP", "Max MP" };
        for (int i = 0; i < names.length; i++)
            names[i] = i < n.length ? n[i] : "Stat " + i;
        formats[4] = 1;
        fonts[5] = fonts[6] = 2;
    }

    public static String format(int format, int value)
    {
        if (format == 1)
            return value / 10 + "." + Math.abs(value % 10) + "%";
        return "" + value;
    }
}
