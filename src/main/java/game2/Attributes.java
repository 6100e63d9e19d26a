package game2;

// Item attribute tables: the upgrade glow's painter.
public final class Attributes {
    public static Badge badge = new Badge();
    // by stat id; 23-26 are the four attributes the stat page shows in its own rows
    public static String[] names = { "Attack", "Defence", "Hit", "Dodge", "Critical", "Max HP", "Max MP",
            "HP regen", "MP regen", "Move speed", "Attack speed", "Cast speed", "Block", "Pierce", "Life steal",
            "Fire resist", "Ice resist", "Poison resist", "Stun resist", "Exp bonus", "Gold bonus", "Drop rate", "Luck",
            "Strength", "Agility", "Vitality", "Spirit" };
    // 0 a plain number, 1 tenths of a percent
    public static int[] formats = { 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
    // TabPage.getFont ids: 0 text, 1 titles, 3 good news
    public static int[] fontStyles = { 1, 1, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * fmt comes from formats by stat id; names, formats and fontStyles are all 27 long in the same
     * order.
     */
    public static String format(int fmt, int value) {
        if (fmt == 0)
            return "" + value;
        // Tenths, e.g. 125 gives "12.5%" and -7 gives "-0.7%"; the sign is set apart so the digits
        // stay positive.
        return (value < 0 ? "-" : "") + Math.abs(value) / 10 + "." + Math.abs(value) % 10 + "%";
    }
}
