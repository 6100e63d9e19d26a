/*
 * Holds the shown texts as public static fields that are not final, so any code can change a
 * caption at run time; nothing here formats them.
 */
package app.dialog;

// The texts the package shows.
public final class Strings {
    /**
     * Prefixes and labels carry their own leading or trailing space, so joining them needs none:
     * "Lv " + 5 reads "Lv 5".
     */
    public static String levelPrefix = "Lv ", CLOSE = "Close", ACTION_CONFIRM = "Sent.", PRICE = "Price:", back = "Back",
            upgrade = "Upgrade", confirm = "OK", amountDefault = "Points", upgradeOnePrefix = "Spend 1 point on ",
            upgradeAmountPrefix = "Points to spend on ", availableLabel = "free: ", tooManyPrefix = "You have only ",
            pointsIntoLabel = " points into ", effectSeparator = "?", freePointsLabel = "Free points: ", bonusesTitle = "Stats",
            attribute0RateLabel = "Attack ", attribute0SecondRateLabel = "Critical damage ", attribute1RateLabel = "Hit ",
            attribute2RateLabel = "Defence ", attribute2SecondRateLabel = "Block ", attribute3RateLabel = "Magic ",
            attribute1BonusLabel = "Dodge ", attribute2BonusLabel = "Max HP ", sharedBonusLabel = "Damage ",
            extraBonusLabel = "Max MP ", classZeroBonusLabel = "Sword ", classOneBonusLabel = "Axe ",
            classTwoBonusLabel = "Staff ", classThreeBonusLabel = "Bow ";
    /**
     * Indexed 0 to 3 in Player.attributes' column order; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] attributeNames = { "Strength", "Agility", "Vitality", "Spirit" };
}
