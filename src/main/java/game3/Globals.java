package game3;

// The world's shared state: the player, what lives on the map, the tutorial and the HUD.
public final class Globals {
    public static PlayerState player = new PlayerState(0, (byte) 0, "unname", 0, 0);
    public static ObjectList actors = new ObjectList("actors");
    public static ObjectList messages = new ObjectList("messages");
    public static Tutorial tutorial = new Tutorial();
    public static Hud hud = new Hud();
    // the input dialog's form type whose list goes out with the time and date
    public static final short EXTRA_ITEMS_TYPE = 7;
}
