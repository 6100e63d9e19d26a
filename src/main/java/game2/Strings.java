/*
 * Holds the fixed captions for character select, loading and the skill page, and formats a
 * countdown as minutes and seconds.
 */
package game2;

// Texts of character select and loading.
public final class Strings {
    public static String selectLabel = "Select";
    public static String backLabel = "Back";
    public static String createLabel = "Create";
    public static String levelLabel = "Lv ";
    public static String emptySlot = "Empty";
    public static String loadingText = "Loading...";

    // m:ss of a time left, "" when none is left
    public static String formatTime(long ms) {
        // A time of zero or less, that is an expired countdown, shows nothing.
        if (ms <= 0)
            return "";
        long s = ms / 1000;
        // Seconds are truncated and padded to two digits, and minutes have no cap. For example,
        // 65,400 ms gives "1:05" and 3,600,000 ms gives "60:00".
        return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }
    public static String closeLabel = "Close", requestSent = "Sent.", priceLabel = "Price:";
    // the skill page
    public static String skillsTitle = "Skills", tabCloseLabel = "Close", reqLabel = "Requires ", noneLabel = "Not learned", rankLabel = "Rank ",
            openBracket = "", kindA = "Skill", kindB = "Weapon skill", kindC = "Special", tierLabel = "Weapon",
            tier0 = "Sword", tier1 = "Bow", tier2 = "Staff", tier3 = "Axe", upkeepLabel = "Cost: ", powerLabel = "Damage: ",
            castLabel = "Effect: ", durationLabel = "Lasts: ", stacksLabel = "Range: ", rechargeLabel = "Cooldown: ",
            chanceLabel = "Chance: ", critLabel = "Bonus: ";
}
