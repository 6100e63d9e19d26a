package game;

// The world's people: the player.
public final class Effects
{
    public static Player player;
}
