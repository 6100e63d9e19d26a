package game;

// The world's people (the player) and the effects over them.
public final class Effects
{
    public static Player player;
    // the effects shown over the world (damage numbers, impacts)
    public static ItemList overlay = new ItemList("overlay");
}
