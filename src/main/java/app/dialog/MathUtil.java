package app.dialog;

// The base of the pages: window frames and keeping an index in range.
public abstract class MathUtil {
    // a window with a title bar
    public static void drawPanel(GameGraphics g, int x, int y, int w, int h, String title) {
        g.setColor(0x1c2438);
        g.fillRect(x, y, w, h);
        g.setColor(0x8899cc);
        // w - 1 and h - 1 are needed because MIDP drawRect covers one pixel more than its width
        // and height.
        g.drawRect(x, y, w - 1, h - 1);
        if (title != null && title.length() > 0) {
            g.setColor(0x34426a);
            g.fillRect(x + 1, y + 1, w - 2, Panel.titleHeight);
            // Title centred (anchor 2), 3 px below the top edge.
            Font.label.draw(g, title, x + w / 2, y + 3, 2, false);
        }
    }

    // v kept in [0, max]; with wrap it goes round the ends
    public static int clamp(int v, int max, boolean wrap) {
        // With wrap any value below 0 gives max, not a modular wrap: clamp(-3, 4, true) is 4.
        if (v < 0)
            return wrap ? max : 0;
        if (v > max)
            return wrap ? 0 : max;
        return v;
    }

    public abstract void handleInput();
}
