package game;

// Texts of the server list, the login and the game screen.
public final class Constants
{
    public static String serverListTitle = "Servers";
    public static String serverChangedText = "The server list has changed.";
    // the travel countdown's soft key
    public static String skipLabel = "Skip";
}
