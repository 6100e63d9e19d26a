package game2;

// The screen frame, the chosen server's title bar and the button art.
public final class Hud {
    public static Image buttonImage = Image.load("/game2/button.png");
    // a touch dialog's close button
    public static Image closeIcon = Image.load("/game2/close.png");
    // 0 draws Images.background over the screen, 1 draws the frame
    public static int mode = 1;
    private static int tint = 0x2b4f7a;

    // the title bar's colour follows the server's name
    public static void setTheme(String serverName) {
        // The hash picks 0..63 and adds it to each of red, green and blue. For example, 16 gives
        // 0x203040 + 0x101010 = 0x304050.
        tint = 0x203040 + (Math.abs(serverName.hashCode()) % 0x40) * 0x10101;
    }

    public static void drawTitleBar(ScaledGraphics g, String serverName) {
        g.setColor(tint);
        g.fillRectScaled(0, 0, GameState.screenWidth, 18);
        Font.textFont.drawString(g, serverName, GameState.centerX, 3, 2, true);
    }

    public static void drawFrame(ScaledGraphics g) {
        g.setColor(0x7a5a2a);
        // Three nested one-pixel outlines make a three-pixel border.
        g.drawRectScaled(0, 0, GameState.screenWidth, GameState.screenHeight);
        g.drawRectScaled(1, 1, GameState.screenWidth - 2, GameState.screenHeight - 2);
        g.drawRectScaled(2, 2, GameState.screenWidth - 4, GameState.screenHeight - 4);
    }
}
