package game2;

// The menus' banner and loading indicator: visible shows the loading text and bar,
// msgWidth is the bar's width, fade how far the characters have slid in (0..20).
public final class HudState {
    public static Image portrait = Image.load("/game2/banner.png");
    public static boolean visible;
    public static int msgWidth;
    public static int fade;
}
