package game;

// The world's people (the player) and the effects over them.
public final class Effects
{
    public static Player player;
    // the form type whose values go with the time and date
    public static short timedMode = 7;
    public static Tutorial tutorial = new Tutorial();
    // the effects shown over the world (damage numbers, impacts)
    public static ItemList overlay = new ItemList("overlay");
}
