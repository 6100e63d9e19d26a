package game;

// Texts of the server list, the login and the game screen.
public final class Constants
{
    public static String serverListTitle = "Servers";
    public static String serverChangedText = "The server list has changed.";
    // the travel countdown's soft key
    public static String skipLabel = "Skip";
    // the input dialog
    public static String closeText = "Close", sentText = "Sent.", totalText = "Total:", okText = "OK", editText = "Edit";
    // the tab screen and its stat page
    public static String tabsBackLabel = "Back", statsTitle = "Stats", back = "Back", backTouch = "Back", upgrade = "Add", confirm = "OK",
            upgradeOneQuestion = "Add 1 point to ", upgradeEffects = "?", upgradeHowMany = "Points into ", availablePrefix = "free: ",
            amountHint = "How many?", maxAmount = "You have only ", pointsInto = " points to ", skillPointsLabel = "Free points: ",
            skillOneRate = "Critical ", skillOneBonus = "Attack ", commonBonus = "Defence ", variantZeroBonus = "Block ", variantOneBonus = "Pierce ",
            skillTwoRate = "Hit ", skillTwoBonus = "Dodge ", skillThreeRate = "Defence ", skillThreeBonus = "Max HP ", flatBonus = "Max MP ",
            skillThreeExtra = "HP regen ", skillFourRate = "Magic ", variantTwoBonus = "MP regen ", variantThreeBonus = "Cast speed ";
    /**
     * There are four names, one for each attribute index 0 to 3.
     */
    public static String[] skillNames = { "Strength", "Agility", "Vitality", "Spirit" };
    // the chat: its soft keys, its channels, a private talk's title
    public static String closeLabel = "Close", sendLabel = "Send", privateChatTitle = "Private";
    // an NPC's menu: its quests, accepting one; the guardian's level
    public static String questsText = "Quests", acceptText = "Accept", acceptHint = "(left soft key: accept)", levelPrefix = "Lv ";
    /**
     * The channel names double as panel keys. A CHAT_LINE whose destination equals one of them
     * lands in that panel.
     */
    public static String worldChannel = "World", teamChannel = "Team", serverChannel = "Server", systemChannel = "System", noticeChannel = "Notice";
}
