package game2;

// The menus' banner and loading indicator (visible: the loading text and bar, msgWidth its width; fade: how far the characters slid in, 0..20).
public final class HudState {
    /**
     * Loaded once, when the class is first used.
     */
    public static Image banner = Image.load("/game2/banner.png");
    public static boolean visible;
    public static int msgWidth;
    public static int fade;
}
