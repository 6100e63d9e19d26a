package game;

// A start screen the server list makes before it connects (registration and logins are the stand-in's: nothing to show).
public final class AltLoginScreen extends Screen
{
}
