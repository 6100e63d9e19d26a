/*
 * Loads the button and close images once, when the class is first used. It paints a
 * double-rectangle frame round the whole screen and a title bar whose colour comes from the
 * server's name. paintServerTitle uses the default tint until setTintFor has been called.
 */
package game3;

// The screen frame, the server's backdrop tint and the button art.
public final class Colors {
    public static SpriteSheet softKeyFrame, closeIcon;
    // 0 draws Util.panelImage over the screen, 1 draws the frame
    public static int mode = 1;
    private static int tint = 0x2b4f7a;

    static {
        Image button = Image.load("/game3/button.png");
        Image close = Image.load("/game3/close.png");
        // If a resource fails to load, Image.load returns null and the matching sheet stays null,
        // so code that draws these sheets has to check for it.
        if (button != null)
            softKeyFrame = new SpriteSheet(button, Image.getWidth(button.image), Image.getHeight(button.image));
        if (close != null)
            closeIcon = new SpriteSheet(close, Image.getWidth(close.image), Image.getHeight(close.image));
    }

    public static void drawFrame(ScaledGraphics g) {
        g.setColor(0x7a5a2a);
        g.drawThickRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.drawThickRect(2, 2, Game.screenWidth - 4, Game.screenHeight - 4);
    }

    public static void setTintFor(String serverName) {
        // The hash's absolute value mod 0x40 gives 0..63, and times 0x10101 adds that amount to
        // red, green and blue alike. For example, 63 gives 0x5f6f7f and 0 leaves 0x203040.
        tint = 0x203040 + (Math.abs(serverName.hashCode()) % 0x40) * 0x10101;
    }

    public static void paintServerTitle(ScaledGraphics g, String serverName) {
        g.setColor(tint);
        g.fillRect(0, 0, Game.screenWidth, 18);
        Font.header.drawString(g, serverName, Game.centerX, 3, 2, true);
    }
}
