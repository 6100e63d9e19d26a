package game2;

// Texts of the server list, the login and the message box.
public final class Constants {
    public static String serverListTitle = "Servers";
    public static String serverChangedText = "The server list has changed.";
    public static String backLabel = "Back";
    public static String confirmLabel = "OK";
    public static String CONNECTING = "Skip";
    // the chat's channels, and the name over the server's notices
    public static String ALL_TARGET = "World", SERVER_TARGET = "Team", SYSTEM_TARGET = "System", SYSTEM_NAME = "Notice";
}
