package game2;

// A page of the tab screen and the tab bar's painter; soft keys defaultButton (right) and focusButton (fire); chains tick -> update, input -> handleInput, touch -> handleTouch; open lays it out, reset gives the keys back.
public class TabPage {
    public static int lineWidth, margin = 20, spacing = 2, tabHeight = 24, tabPadding = 2;
    // the panel of the page; listWidth > 0 would put a list beside it (not on these screens)
    public static int panelWidth, panelHeight, listWidth, listX, listY;
    // 0 the tab bar has the keys, 1 the page; cursor: the page's row
    public static int inputState, cursor;
    // text, dim text, box, selection frame
    public static int[] colors = { 0xffffff, 0xd0d0d0, 0x5a3a1a, 0xffe08a };
    // [7] the scroll arrows (up above down), [12] the box of a value
    public static Image[] sprites = new Image[13];
    private static TabPage shared;
    public int tabX = 2, kind, mode, baseX, contentX, contentY, listHeight;
    public String title = "";
    public Panel backButton, defaultButton, focusButton;

    static {
        sprites[7] = Image.load("/game2/arrows.png");
        sprites[12] = Image.load("/game2/valuebox.png");
    }

    public TabPage() {
        // The content starts right of the tab column. With tabX 2, tabHeight 24 and padding 2,
        // baseX is 30 and contentX is 50.
        baseX = tabX + tabHeight + (tabPadding << 1);
        contentX = baseX + margin;
        // The top fifth of the screen is left to the scenery, and drawTabs puts the window's top
        // there too.
        contentY = GameState.screenHeight / 5 + margin;
        sizes();
    }

    private void sizes() {
        // Leaves 8 pixels on the right. The bottom keeps one text line plus 8 pixels for the soft
        // keys.
        panelWidth = GameState.screenWidth - contentX - 8;
        panelHeight = GameState.screenHeight - GameState.lineHeight - 8 - contentY;
        // These sizes are static, so laying out any page resizes them for every page.
        lineWidth = panelWidth;
    }

    // the tab bar's painter
    public static TabPage shared() {
        // Made on the first call, with the screen size of that moment.
        if (shared == null)
            shared = new TabPage();
        return shared;
    }

    // 0 text, 1 titles, 2 labels, 3 good news, 4 bad news
    public static Font getFont(int id) {
        // Any id outside 1..4 gets the standard font.
        return id == 1 ? Font.textFont : id == 2 ? Font.labelFont : id == 3 ? Font.positive : id == 4 ? Font.negative : Font.standard;
    }

    public static void drawPanel(ScaledGraphics g, int x, int y, int w, int h, int color) {
        g.setColor(colors[2]);
        g.fillRectScaled(x, y, w, h);
        // The frame colour is an index into WindowFrame.colors, not into this class's colors.
        g.setColor(WindowFrame.colors[color]);
        g.drawRectScaled(x, y, w, h);
    }

    // the scenery, the tabs down the left (initials of their titles) and the panel of the page with its title
    public final void drawTabs(ScaledGraphics g, String title, int index, ObjectList tabs, boolean unused) {
        UiRenderer.paint(g);
        int top = GameState.screenHeight / 5;
        int w = tabHeight + (tabPadding << 1);
        WindowFrame.drawWindow(g, baseX, top, GameState.screenWidth - baseX - 2, GameState.screenHeight - top - GameState.lineHeight - 4, title);
        for (int i = 0; i < tabs.size(); i++) {
            int y = top + i * tabHeight;
            String name = ((TabPage) tabs.get(i)).title;
            // The chosen tab is filled with colour 2 and the others with 4. Its frame lights up
            // (5) only while the tab bar has the keys.
            g.setColor(WindowFrame.colors[i == index ? 2 : 4]);
            g.fillRectScaled(tabX, y + 1, w, tabHeight - 2);
            g.setColor(WindowFrame.colors[i == index && inputState == 0 ? 5 : 3]);
            g.drawRectScaled(tabX, y + 1, w, tabHeight - 2);
            (i == index ? Font.textFont : Font.standard).drawString(g, name.substring(0, Math.min(2, name.length())), tabX + w / 2, y + tabHeight / 2, 3, true);
        }
    }

    // the content's size from where it starts to the panel's edges
    public void layout() {
        sizes();
    }

    public void paint(ScaledGraphics g) {
    }

    // the page's soft keys
    public void paintDetail(ScaledGraphics g) {
        int y = GameState.screenHeight - GameState.lineHeight - 1;
        if (focusButton != null)
            Font.textFont.drawString(g, focusButton.label, GameState.centerX, y, 2, true);
        if (defaultButton != null)
            Font.textFont.drawString(g, defaultButton.label, GameState.screenWidth - 2, y, 1, true);
    }

    public final void tick() {
        update();
    }

    public void update() {
    }

    // the page takes the keys
    public final void open() {
        layout();
    }

    // the page gives the keys back to the tab bar
    public void reset() {
    }

    public final void input() {
        handleInput();
    }

    // fire and the right soft key activate the page's panels
    public void handleInput() {
        // Fire comes before the right soft key. All keys are cleared before activating, so the
        // same press is not seen again.
        Panel p = GameState.keys[5] ? focusButton : GameState.keys[GameState.KEY_RIGHT_SOFT] ? defaultButton : null;
        if (p != null) {
            GameState.clearKeys();
            p.activate();
        }
    }

    public final void touch() {
        handleTouch();
    }

    public void handleTouch() {
    }

    // a key typed (its code)
    public void keyPressed(int key) {
    }

    public void onAction(int id, int param) {
    }
}
