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
    // the chat: its soft keys, its channels, a private talk's title
    public static String closeLabel = "Close", sendLabel = "Send", privateChatTitle = "Private";
    public static String worldChannel = "World", serverChannel = "Server", systemChannel = "System", noticeChannel = "Notice";
}
