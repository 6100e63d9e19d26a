package app.dialog;

// A page of the tab screen: its window beside the tab strip, its soft-key buttons and the keys inside it.
public abstract class Panel extends MathUtil {
    public static int titleHeight = 18, borderSize = 2, tabSize = 24, tabPadding = 2, leftMargin = 4, panelWidth,
            panelHeight, popupWidth, popupX, popupY;
    // focus 0: the tab strip has the keys, 1: the page; focusSection: the part of the page that has them
    public static int focus, focusSection, scroll;
    public static Image[] images = new Image[13];
    public static int[] colors = { 0xffffff, 0xcccccc, 0x888888, 0xffdd33 };
    private static TabStrip strip;
    public String title = "";
    public int kind, pageX, pageY, contentHeight;
    public ActionButton backButton, leftButton, rightButton;

    static {
        // On a 240 px wide screen: 240 - (4 + 18 + 6) - 6 = 206.
        panelWidth = Ui.screenWidth - (leftMargin + titleHeight + borderSize * 3) - 6;
        // On a 320 px high screen with lineHeight 14: 320 - 64 - 18 - 14 - 8 = 216.
        panelHeight = Ui.screenHeight - Ui.screenHeight / 5 - titleHeight - Ui.lineHeight - 8;
        // Only slots 7 and 12 are filled; the others stay null, which GameGraphics draws as
        // nothing.
        images[7] = Image.create(13, 16, 0xffdd33);
        images[12] = Image.create(40, 30, 0x445577);
    }

    public static TabStrip tabStrip() {
        // Built on first use; every page then shares the one strip.
        if (strip == null)
            strip = new TabStrip();
        return strip;
    }

    public static void drawFrame(GameGraphics g, int x, int y, int w, int h, int style) {
        g.setColor(0x445577);
        g.fillRect(x, y, w, h);
        // style & 3 keeps the index within the four colors; paint passes 2, which picks 0x888888.
        g.setColor(colors[style & 3]);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public void layout() {
        contentHeight = panelHeight;
    }

    // the page opens anew: laid out again with the player's numbers, scrolled to the top
    public void reset() {
        // Layout runs before scrolling, so contentHeight is current when the scroll is set.
        layout();
        Screen.scroller.scrollTo(0, 0);
    }

    // -1 (Back): the tab strip has the keys again
    public void onAction(int id, int value) {
        // Other ids do nothing here.
        if (id == -1)
            focus = 0;
    }

    public void handleInput() {
        handleKeys();
    }

    // soft keys fire the left and right buttons; in the page, 4 or 6 go back to the tab strip, 2, 8 or 5 go in
    public void handleKeys() {
        // Only one branch runs per call, and the soft keys take priority over the page keys.
        if (Ui.keys[Ui.SOFT_LEFT] && leftButton != null) {
            Ui.releaseKey(Ui.SOFT_LEFT);
            leftButton.activate();
        } else if (Ui.keys[Ui.SOFT_RIGHT] && rightButton != null) {
            Ui.releaseKey(Ui.SOFT_RIGHT);
            rightButton.activate();
        } else if (focusSection == 0 && (Ui.keys[2] || Ui.keys[8] || Ui.keys[5])) {
            // Every key is cleared, so the same press does not also move inside the page.
            Ui.consumeKeys();
            focusSection = 1;
        } else if (focusSection == 0 && (Ui.keys[4] || Ui.keys[6])) {
            Ui.consumeKeys();
            focus = 0;
        }
    }

    public void handlePointer() {
        // The first button hit clears pointerPressed, so one tap cannot fire both buttons.
        ActionButton[] all = { leftButton, rightButton };
        for (int i = 0; i < all.length; i++)
            if (Ui.pointerPressed && all[i] != null && all[i].hit()) {
                Ui.pointerPressed = false;
                all[i].activate();
            }
    }

    public void update() {
    }

    // its window, then the page
    public void paint(GameGraphics g) {
        // The frame extends 2 px beyond the page on every side, hence the + 4.
        drawFrame(g, pageX - 2, pageY - 2, panelWidth + 4, panelHeight + 4, 2);
        render(g);
    }

    public void paintCursor(GameGraphics g) {
        // Reset first, so the labels at the screen's bottom are neither cut by the page's clip nor
        // shifted by its translation.
        Ui.resetClip(g);
        if (leftButton != null)
            Font.white.draw(g, leftButton.label, 2, Ui.screenHeight - Ui.lineHeight - 2, 0, true);
        if (rightButton != null)
            Font.white.draw(g, rightButton.label, Ui.screenWidth - 2, Ui.screenHeight - Ui.lineHeight - 2, 3, true);
    }

    public void handleEvent(int event) {
    }

    // 1 positive, 2 negative, 3 bonus, else regular
    public Font fontFor(int style) {
        // Style 0 or any other value gets the regular font.
        return style == 1 ? Font.positive : style == 2 ? Font.negative : style == 3 ? Font.bonus : Font.regular;
    }

    public abstract void render(GameGraphics g);
}
