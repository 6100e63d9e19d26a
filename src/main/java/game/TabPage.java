package game;

// A page of the tab screen (and, as getInstance(), the tabs' painter): its kind and title, the content area right of the tabs, its soft keys; mode 0 the keys move between tabs, 1 they are the page's.
public class TabPage extends Panel
{
    public static int headerHeight = 18;
    public static int mode, scroll;
    // the tabs down the left; the page's area right of them; a side panel for the stats (none here)
    public static int left = 4, tabHeight = 22, tabPadding = 3, padding = 6, spacing = 2;
    public static int baseX, contentWidth, contentHeight, sidePanelWidth, sidePanelX, sidePanelY;
    // the pages' art (none shipped: plain boxes) and colours (3: the selection)
    public static ImageUtil[] images = new ImageUtil[16];
    public static int[] colors = { 0x000000, 0x3a2a1a, 0x6a4a2a, 0xffe060 };
    private static TabPage instance;
    public int kind;
    public String header = "";
    public int posX, posY, height;
    public Command backButton, leftCommand, rightCommand;

    public TabPage()
    {
        baseX = left + tabHeight + (tabPadding << 1);
        contentWidth = Game.screenWidth - baseX - padding * 2 - spacing * 3;
        contentHeight = Game.screenHeight - Game.screenHeight / 5 - padding * 2 - Game.lineHeight - 4;
        height = contentHeight;
    }

    public static TabPage getInstance()
    {
        if (instance == null)
            instance = new TabPage();
        return instance;
    }

    // a stat's font by StatInfo.fonts: 0 plain, 1 bold, 2 accent
    public static Font getFont(int i)
    {
        return i == 1 ? Font.bold : i == 2 ? Font.accent : Font.standard;
    }

    public static void drawBox(GameGraphics g, int x, int y, int w, int h, int style)
    {
        g.setColor(colors[1]);
        g.fillRect(x, y, w, h);
        g.setColor(colors[2]);
        g.drawRect(x, y, w, h);
    }

    // the tabs down the left (the selected one joined to the page), the page's frame and title
    public final void drawTabs(GameGraphics g, String title, int selected, ItemList tabs, boolean touch)
    {
        int top = Game.screenHeight / 5;
        g.setColor(0x101010);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        drawPanel(g, baseX, top - Game.lineHeight - 2, Game.screenWidth - baseX - padding, Game.screenHeight - top - Game.lineHeight - 2 + Game.lineHeight + 2 - Game.lineHeight - 4, title);
        for (int i = 0; i < tabs.size(); i++)
        {
            g.setColor(i == selected ? palette[1] : 0x2a2016);
            g.fillRect(left, top + i * tabHeight, tabHeight + (tabPadding << 1) + (i == selected ? 2 : 0), tabHeight - 2);
            Font.standard.drawString(g, ((TabPage) tabs.get(i)).header.substring(0, 1), left + tabPadding + tabHeight / 2, top + i * tabHeight + 4, 2, true);
        }
    }

    // entering the page: its keys
    public void select()
    {
        reset();
        mode = 1;
    }

    public void layout()
    {
    }

    public void reset()
    {
    }

    public void handleAction(int action, int param)
    {
    }

    public void update()
    {
    }

    // the soft keys pressed are picked
    public void handleInput()
    {
        Command c = Game.keys[Game.KEY_LEFT_SOFT] ? leftCommand : Game.keys[Game.KEY_RIGHT_SOFT] ? rightCommand : null;
        if (c != null)
        {
            Game.clearKeys();
            c.activate();
        }
    }

    public void handleTouch()
    {
        handleClick();
    }

    public void handleClick()
    {
    }

    public void keyPressed(int keyCode)
    {
    }

    public void draw(GameGraphics g)
    {
        render(g);
        Game.resetClip(g);
    }

    public void render(GameGraphics g)
    {
    }

    // the page's soft keys
    public void drawSoftKeys(GameGraphics g)
    {
        int by = Game.screenHeight - Game.lineHeight - 1;
        if (leftCommand != null)
            Font.standard.drawString(g, leftCommand.label, 2, by, 0, true);
        if (rightCommand != null)
            Font.standard.drawString(g, rightCommand.label, Game.screenWidth - 2, by, 1, true);
    }
}
