package game2;

// Texts of the server list, the login and the message box.
public final class Constants {
    public static String serverListTitle = "Servers";
    public static String serverChangedText = "The server list has changed.";
    public static String backLabel = "Back";
    /**
     * ChatView's fire key label.
     */
    public static String confirmLabel = "OK";
    // the NPC menu's row that lists its quests
    public static String optionsLabel = "Quests";
    // the stat page
    public static String[] statNames = { "Strength", "Agility", "Vitality", "Spirit" };
    /**
     * Labels and prompts ending in a space are joined to a name or number, e.g. "Add 1 point to "
     * + "Strength".
     */
    public static String compactBackLabel = "Back", upgradeLabel = "Add", pointsLabel = "Free points: ", statsTitle = "Stats",
            singleUpgradePrompt = "Add 1 point to ", multiUpgradePrompt = " points to ", effectSeparator = "?",
            amountPrompt = "Points into ", availableLabel = "free: ", amountHint = "How many?",
            amountTooHighMessage = "You have only ", stat0MainLabel = "Attack ", stat0SubLabel = "Critical ",
            stat0Level0Label = "Block ", stat0Level1Label = "Pierce ", sharedBonusLabel = "Defence ", stat1MainLabel = "Hit ",
            stat1SubLabel = "Dodge ", stat2MainLabel = "Defence ", stat2SubLabel = "Max HP ", stat2Level2Label = "HP regen ",
            flatBonusLabel = "Max MP ", stat3MainLabel = "Magic ", stat3Level2Label = "MP regen ", stat3Level3Label = "Cast speed ";
    /**
     * The order of statNames matches Attributes.names 23 to 26.
     */
    public static String skipLabel = "Skip";
    // the chat's channels, and the name over the server's notices
    public static String ALL_TARGET = "World", SERVER_TARGET = "Team", SYSTEM_TARGET = "System", SYSTEM_NAME = "Notice";
}
