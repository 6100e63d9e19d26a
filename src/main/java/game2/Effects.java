package game2;

// The world: the player, what lives on the map (particles), the queued effects (tweens) and the tutorial's place.
public final class Effects {
    public static Player player;
    public static Tutorial tutorial = new Tutorial();
    // the form type whose values go with the time and date
    public static int clockMenuType = 7;
    public static ObjectList particles = new ObjectList("actors");
    public static ObjectList tweens = new ObjectList("messages");
    public static Selection selection = new Selection();
}
