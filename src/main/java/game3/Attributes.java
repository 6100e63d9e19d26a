package game3;

// The stats' names, units and fonts, and the painter of item effects.
public final class Attributes {
    public static EffectPainter effectPainter = new EffectPainter();
    // by stat id; 23-26 are the four attributes the stat page shows in its own rows
    public static String[] statNames = { "Attack", "Defence", "Hit", "Dodge", "Critical", "Max HP", "Max MP",
            "HP regen", "MP regen", "Move speed", "Attack speed", "Cast speed", "Block", "Pierce", "Life steal",
            "Fire resist", "Ice resist", "Poison resist", "Stun resist", "Exp bonus", "Gold bonus", "Drop rate", "Luck",
            "Strength", "Agility", "Vitality", "Spirit" };
    // 0 a plain number, 1 tenths of a percent, 2 tenths
    public static int[] statUnits = { 0, 0, 0, 1, 1, 0, 0, 2, 2, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
    // TabPage.getFont ids
    public static int[] statFonts = { 1, 1, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static String formatStat(int unit, int value) {
        if (unit == 0)
            return "" + value;
        // Tenths print as a decimal, so 125 gives "12.5". The sign is written on its own because
        // -7 / 10 is 0, which would lose it: -7 gives "-0.7".
        String s = (value < 0 ? "-" : "") + Math.abs(value) / 10 + "." + Math.abs(value) % 10;
        // Only unit 1 gets the "%".
        return unit == 1 ? s + "%" : s;
    }
}
