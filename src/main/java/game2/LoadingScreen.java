package game2;

// Map loading (GameState.pending): shown from the character's selection until the server sends the map.
public final class LoadingScreen extends GameScreen {
    public final void paint(ScaledGraphics g) {
        g.setColor(0);
        g.fillRectScaled(0, 0, GameState.screenWidth, GameState.screenHeight);
        Font.standard.drawString(g, Strings.loadingText, GameState.centerX, GameState.centerY - 20, 2, false);
        // The spinner is 12 frames of 16 x 16 stacked down the image. Game frame 25 gives frame 1,
        // at y 16.
        g.drawRegion(Images.spinner, 0, (GameState.frame % 12) << 4, 16, 16, 0, GameState.centerX, GameState.centerY + 4, 3);
    }
}
