package game3;

// A page of the tab screen (TabScreen): its place beside the tabs, its soft keys, and the drawing of the tab bar.
// Each step is a chain that pages override at the link they know: update -> tick; render -> paint;
// handlePointer -> handleTouch; refresh -> layout; perform -> handleCommand.
public class TabPage extends Util {
    /**
     * These are shared by all pages. wrapWidth is set by every layout() call, so the last page
     * laid out decides it.
     */
    public static int titleHeight = 16, wrapWidth, tabHeight = 24, tabPadding = 2;
    // 0 the tab bar has the keys, 1 the page
    public static int inputMode;
    public static int selection;
    // [7] the scroll arrows (up above down), [12] the box of a value
    public static Image[] sprites = new Image[13];
    private static TabPage shared;
    public int tabBarX = 2, kind, layoutMode, contentX, contentY, baseX, headerHeight = 16, borderWidth = 2;
    public int contentWidth, contentHeight, panelX, panelY, panelWidth, panelHeight;
    public String title = "";
    public Button backSoftKey;
    // text, dim text, box, selection frame
    public int[] colors = { 0xffffff, 0xd0d0d0, 0x5a3a1a, 0xffe08a };

    static {
        sprites[7] = Image.load("/game3/arrows.png");
        sprites[12] = Image.load("/game3/valuebox.png");
    }

    public TabPage() {
        // The page starts right of the tab column: 2 + 24 + 2·2 gives baseX 30, and contentX is
        // 34.
        baseX = tabBarX + tabHeight + (tabPadding << 1);
        contentX = baseX + borderWidth + 2;
        // Content starts below the top fifth of the screen plus the header; on a 320-high screen
        // that is 64 + 16 = 80.
        contentY = Game.screenHeight / 5 + headerHeight;
        contentWidth = Game.screenWidth - contentX - borderWidth - 4;
        // One text line plus 8 pixels stay free at the bottom.
        contentHeight = Game.screenHeight - Game.lineHeight - 8 - contentY;
    }

    // the tab bar's painter
    public static TabPage shared() {
        if (shared == null)
            shared = new TabPage();
        return shared;
    }

    // 0 text, 1 titles, 2 labels (names), 3 good news, 4 bad news
    public static Font getFont(int id) {
        switch (id) {
        case 1:
            return Font.header;
        case 2:
            return Font.labelFont;
        case 3:
            return Font.positive;
        case 4:
            return Font.negative;
        default:
            return Font.normal;
        }
    }

    // the scenery, the tabs down the left (initials of their titles) and the panel of the page with its title
    public final void drawTabBar(ScaledGraphics g, String title, int index, ObjectList tabs, boolean unused) {
        // The scenery is painted first, so the panel and tabs land on top of it.
        Layers.paint(g);
        int top = Game.screenHeight / 5;
        // A tab is its height plus padding on both sides wide. The chosen one reaches borderWidth
        // further to meet the panel.
        int w = tabHeight + (tabPadding << 1);
        Util.drawPanel(g, baseX, top, Game.screenWidth - baseX - 2, Game.screenHeight - top - Game.lineHeight - 4, title);
        for (int i = 0; i < tabs.size(); i++) {
            int y = top + i * tabHeight;
            // A title shorter than two letters is drawn whole; a longer one shows only its first
            // two.
            String name = ((TabPage) tabs.get(i)).title;
            g.setColor(i == index ? palette[2] : palette[4]);
            g.fillRect(tabBarX, y + 1, w + (i == index ? borderWidth : 0), tabHeight - 2);
            // The frame is lit only on the chosen tab, and only while the tab bar has the keys.
            g.setColor(i == index && inputMode == 0 ? palette[5] : palette[3]);
            g.drawThickRect(tabBarX, y + 1, w, tabHeight - 2);
            (i == index ? Font.header : Font.normal).drawString(g, name.substring(0, Math.min(2, name.length())), tabBarX + w / 2, y + tabHeight / 2, 3, true);
        }
    }

    // the content's size from where it starts to the panel's edges
    public void layout() {
        // This repeats the constructor's sums, so a page whose contentX or contentY changed gets
        // matching sizes.
        contentWidth = Game.screenWidth - contentX - borderWidth - 4;
        contentHeight = Game.screenHeight - Game.lineHeight - 8 - contentY;
        wrapWidth = contentWidth;
    }

    public void refresh() {
        layout();
    }

    // back to the tab bar
    public void reset() {
        inputMode = 0;
    }

    public void update() {
        // The shared scroll bar is updated on every page, before the page's own tick.
        Screen.scroll.update();
        tick();
    }

    public void tick() {
    }

    public void render(ScaledGraphics g) {
        paint(g);
    }

    public void paint(ScaledGraphics g) {
    }

    public void handlePointer() {
        handleTouch();
    }

    public void handleTouch() {
        handleSoftkeyTouch();
    }

    // a raw key press while the page is shown
    public void handleTabKey(int keyCode) {
    }

    public void perform(int id, int param) {
        handleCommand(id, param);
    }

    // -1 is back to the tab bar
    public void handleCommand(int id, int param) {
        if (id == -1)
            reset();
    }

    // a framed box filled with palette colour style
    public final void drawBox(ScaledGraphics g, int x, int y, int w, int h, int style) {
        // style wraps round the palette's length, so any non-negative style picks a colour.
        g.setColor(palette[style % palette.length]);
        g.fillRect(x, y, w, h);
        g.setColor(colors[3]);
        g.drawThickRect(x, y, w, h);
    }
}
