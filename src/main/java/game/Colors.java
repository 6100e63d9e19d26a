package game;

// How the start screens' background is drawn: 0 an image, 1 a plain fill (no image is shipped).
public final class Colors
{
    /**
     * drawBackground never reads this value.
     */
    public static int backgroundMode = 2;
    // a dialog's close button and the tab screen's back button on a touch screen (no art shipped)
    public static ImageUtil closeIcon, backIcon;

    public static void drawBackground(GameGraphics g)
    {
        g.setColor(0x202020);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    }
}
