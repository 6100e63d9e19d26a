/*
 * Draws the tab screen's title panel just above one fifth of the screen height and, from there
 * down the left side, one cell per tab labelled with the first letter of its Panel's title.
 */
package app.dialog;

// The tab screen's title bar and its strip of tabs down the left side.
public final class TabStrip {
    public int left = Panel.leftMargin;

    public void drawTabs(GameGraphics g, String title, int index, ItemList tabs, boolean touch) {
        // With a 160-pixel screen, top is 32 and x is 4 + 24 + 4 = 32.
        int top = Ui.screenHeight / 5, x = left + Panel.tabSize + Panel.tabPadding * 2;
        MathUtil.drawPanel(g, x, top - Panel.titleHeight - 2, Ui.screenWidth - x - 4, Panel.titleHeight + 2, title);
        for (int i = 0; i < tabs.size(); i++) {
            // The chosen tab is yellow while the strip has the keys and blue while its page has
            // them.
            g.setColor(i == index ? (Panel.focus == 0 ? 0xffdd33 : 0x8899cc) : 0x34426a);
            g.fillRect(left, top + i * Panel.tabSize, Panel.tabSize + Panel.tabPadding * 2, Panel.tabSize - 2);
            String t = ((Panel) tabs.get(i)).title;
            Font.main.draw(g, t.length() > 0 ? t.substring(0, 1) : "?", left + Panel.tabSize / 2 + Panel.tabPadding, top + i * Panel.tabSize + 4, 2, false);
        }
    }
}
