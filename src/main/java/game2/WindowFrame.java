package game2;

// The window frame of the menus and its colours.
public class WindowFrame {
    // the bullet of the quest lists' rows
    public static Image bulletIcon = Image.load("/game2/arrow.png");
    public static int[] colors = { 0x000000, 0xffffff, 0x3a2410, 0xe0c080, 0x8a6a3a, 0xffe08a };

    public static void drawWindow(ScaledGraphics g, int x, int y, int w, int h, String title) {
        g.setColor(colors[2]);
        g.fillRectScaled(x, y, w, h);
        g.setColor(colors[3]);
        g.drawRectScaled(x, y, w, h);
        // Two nested outlines make a two-pixel border, and the title bar sits inside it.
        g.drawRectScaled(x + 1, y + 1, w - 2, h - 2);
        if (title != null && title.length() > 0) {
            g.setColor(colors[4]);
            // A 16-pixel title bar, with the title centred 3 pixels below the top.
            g.fillRectScaled(x + 2, y + 2, w - 4, 16);
            Font.textFont.drawString(g, title, x + w / 2, y + 3, 2, true);
        }
    }
}
