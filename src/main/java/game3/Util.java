package game3;

// Base of screens, tab pages and dialogs: the three soft keys, the shared art and small helpers.
public abstract class Util implements ActionTarget {
    public static Image loadingIcon = Image.load("/game3/loading.png");
    public static Image arrowIcon = Image.load("/game3/arrow.png");
    // drawn over the whole screen when Colors.mode is 0; this build draws the frame instead
    public static Image panelImage;
    public static Image tileImage;
    public static SpriteSheet menuIcon = new SpriteSheet(Image.load("/game3/menu.png"), 12, 12);
    public static int[] palette = { 0x000000, 0xffffff, 0x3a2410, 0xe0c080, 0x8a6a3a, 0xffe08a };

    public Button leftCommand;
    public Button centerCommand;
    public Button rightCommand;

    // v kept in 0..max; cyclic wraps round, else it stops at the ends
    public static int clamp(int v, int max, boolean cyclic) {
        if (max < 0)
            return 0;
        if (v < 0)
            return cyclic ? max : 0;
        if (v > max)
            return cyclic ? 0 : max;
        return v;
    }

    public static void drawPanel(ScaledGraphics g, int x, int y, int w, int h, String title) {
        g.setColor(palette[2]);
        g.fillRect(x, y, w, h);
        g.setColor(palette[3]);
        g.drawThickRect(x, y, w, h);
        if (title != null && title.length() > 0) {
            g.setColor(palette[4]);
            g.fillRect(x + 1, y + 1, w - 2, 16);
            Font.header.drawString(g, title, x + w / 2, y + 2, 2, true);
        }
    }

    public void handleInput() {
        handleSoftkeys();
    }

    // left soft key, fire, right soft key
    public final void handleSoftkeys() {
        pressSoftkey(leftCommand, centerCommand, rightCommand);
    }

    // the button of the soft key pressed, if any, is activated
    static void pressSoftkey(Button left, Button center, Button right) {
        Button b = Game.keys[Game.KEY_LEFT_SOFT] ? left : Game.keys[5] ? center : Game.keys[Game.KEY_RIGHT_SOFT] ? right : null;
        if (b != null) {
            Game.resetKeys();
            b.activate();
        }
    }

    public final void handleSoftkeyTouch() {
        touchSoftkey(new Button[] { leftCommand, centerCommand, rightCommand });
    }

    // the first of bs under the pointer's click, if any, is activated
    static void touchSoftkey(Button[] bs) {
        if (!Game.pointerClicked)
            return;
        for (int i = 0; i < 3; i++)
            if (bs[i] != null && bs[i].contains(Game.pointerX, Game.pointerY)) {
                Game.pointerClicked = false;
                bs[i].activate();
                return;
            }
    }

    public void drawSoftkeys(ScaledGraphics g) {
        int y = Game.screenHeight - Game.lineHeight - 1;
        if (leftCommand != null)
            Font.labelFont.drawString(g, leftCommand.label, 2, y, 0, true);
        if (centerCommand != null)
            Font.labelFont.drawString(g, centerCommand.label, Game.centerX, y, 2, true);
        if (rightCommand != null)
            Font.labelFont.drawString(g, rightCommand.label, Game.screenWidth - 2, y, 1, true);
    }

    public void drawTouchControls(ScaledGraphics g) {
        if (leftCommand != null)
            leftCommand.draw(g);
        if (centerCommand != null)
            centerCommand.draw(g);
        if (rightCommand != null)
            rightCommand.draw(g);
    }

    public void perform(int id, int param) {
    }
}
