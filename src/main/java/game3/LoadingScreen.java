package game3;

// Map loading (Game.playScreen): shown from the character's selection until the server sends the map.
public final class LoadingScreen extends Screen {
    public final void paint(ScaledGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Font.normal.drawString(g, Constants.textLoading, Game.centerX, Game.centerY - 20, 2, false);
        g.drawRegion(Util.loadingIcon, 0, (Game.tick % 12) << 4, 16, 16, 0, Game.centerX, Game.centerY + 4, 3);
    }
}
