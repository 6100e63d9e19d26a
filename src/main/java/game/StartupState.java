package game;

// A start flag the server list reads and sets.
public final class StartupState
{
    public static boolean pending;
}
