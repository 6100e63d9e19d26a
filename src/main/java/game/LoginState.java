package game;

// A start flag the server list reads and sets.
public final class LoginState
{
    public static boolean active;
}
