/*
 * Paints a scrolling backdrop back to front from one shared drift counter, which update advances
 * each call: sky bands, hills, ground, then grass over them.
 */
package game3;

// The scenery behind the menus and the travel screen: sky, far hills, ground, grass, drifting slowly.
public final class Layers {
    private static int drift;

    public static void update() {
        drift++;
    }

    public static void paint(ScaledGraphics g) {
        paintBack(g);
        paintMiddle(g);
        paintGround(g);
        paintFront(g);
    }

    public static void paintBack(ScaledGraphics g) {
        for (int i = 0; i < 8; i++) {
            // Each band adds 0x08 to every colour channel, so the sky lightens downward; the extra
            // pixel of height covers rounding gaps between bands.
            g.setColor(0x1a2a5a + i * 0x080808);
            g.fillRect(0, i * Game.screenHeight / 8, Game.screenWidth, Game.screenHeight / 8 + 1);
        }
    }

    public static void paintMiddle(ScaledGraphics g) {
        g.setColor(0x2c4a3a);
        int base = Game.screenHeight * 2 / 3;
        // Hills scroll at a quarter of the drift with an 80-pixel period; starting one period past
        // the left edge leaves no gap, e.g. drift 100 gives 25 and a first hill at x = -105.
        for (int x = -(drift / 4 % 80) - 80; x < Game.screenWidth + 80; x += 80)
            g.fillTriangle(x, base, x + 40, base - 50, x + 80, base);
    }

    public static void paintGround(ScaledGraphics g) {
        g.setColor(0x4a3a22);
        int base = Game.screenHeight * 2 / 3;
        g.fillRect(0, base, Game.screenWidth, Game.screenHeight - base);
    }

    public static void paintFront(ScaledGraphics g) {
        g.setColor(0x3c6a2a);
        int base = Game.screenHeight - 12;
        // Grass blades move one pixel per drift step and repeat every 12 pixels.
        for (int x = -(drift % 12); x < Game.screenWidth; x += 12)
            g.fillTriangle(x, Game.screenHeight, x + 6, base, x + 12, Game.screenHeight);
    }

    public static void drawBack(ScaledGraphics g) {
        paintBack(g);
        paintMiddle(g);
        paintGround(g);
    }
}
