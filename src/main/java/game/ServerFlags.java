package game;

// A start flag the server list reads and sets.
public final class ServerFlags
{
    public static boolean primary;
}
