package game2;

// The scenery behind the menus: sky, far hills, ground, grass, drifting slowly.
public final class UiRenderer {
    private static int drift;

    public static void tick() {
        drift++;
    }

    public static void paint(ScaledGraphics g) {
        drawBackground(g);
        drawOverlay(g);
    }

    // what stands behind a scene: sky, hills, ground
    public static void drawBackground(ScaledGraphics g) {
        drawSky(g);
        drawHills(g);
        drawGround(g);
    }

    // what stands in front of it: the grass
    public static void drawOverlay(ScaledGraphics g) {
        drawGrass(g);
    }

    // the sky
    public static void drawSky(ScaledGraphics g) {
        for (int i = 0; i < 8; i++) {
            // Eight bands, each 0x080808 lighter than the one above. The extra pixel of height
            // covers rounding gaps between bands.
            g.setColor(0x1a2a5a + i * 0x080808);
            g.fillRectScaled(0, i * GameState.screenHeight / 8, GameState.screenWidth, GameState.screenHeight / 8 + 1);
        }
    }

    // the hills
    public static void drawHills(ScaledGraphics g) {
        g.setColor(0x2c4a3a);
        int base = GameState.screenHeight * 2 / 3;
        // Hills 80 wide scroll at a quarter of the drift. Starting one width off the left edge
        // keeps that edge covered as they move.
        for (int x = -(drift / 4 % 80) - 80; x < GameState.screenWidth + 80; x += 80)
            g.fillTriangleScaled(x, base, x + 40, base - 50, x + 80, base);
    }

    // the ground
    public static void drawGround(ScaledGraphics g) {
        g.setColor(0x4a3a22);
        int base = GameState.screenHeight * 2 / 3;
        g.fillRectScaled(0, base, GameState.screenWidth, GameState.screenHeight - base);
    }

    // the grass in front
    public static void drawGrass(ScaledGraphics g) {
        g.setColor(0x3c6a2a);
        int base = GameState.screenHeight - 12;
        // Grass blades 12 wide move one pixel a tick, four times as fast as the hills behind them.
        for (int x = -(drift % 12); x < GameState.screenWidth; x += 12)
            g.fillTriangleScaled(x, GameState.screenHeight, x + 6, base, x + 12, GameState.screenHeight);
    }
}
