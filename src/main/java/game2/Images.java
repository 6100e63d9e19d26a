package game2;

// The shared art of the menus, and the index helper.
public final class Images {
    // drawn over the whole screen when Hud.mode is 0; this build draws the frame instead
    public static Image background;
    public static Image tileImage;
    public static Image spinner = Image.load("/game2/loading.png");
    public static Image selectArrow = Image.load("/game2/arrow.png");

    // v kept in 0..max; cyclic wraps round, else it stops at the ends
    public static int wrap(int v, int max, boolean cyclic) {
        if (max < 0)
            return 0;
        if (v < 0)
            return cyclic ? max : 0;
        if (v > max)
            return cyclic ? 0 : max;
        return v;
    }
}
