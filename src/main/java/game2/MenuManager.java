/*
 * Shows the rows in a window centred on the screen and sized from the row count, and hands keys
 * and taps to a ListWidget built over the same ObjectList. It works only while it is
 * GameState.activeDialog: showList sets that, and the right soft key or running a row clears it.
 */
package game2;

// A menu over the game (an NPC's): rows of ItemPanels; up and down choose, fire runs the row, the right soft key closes.
public final class MenuManager extends Widget {
    private ObjectList items = new ObjectList();
    private String title = "";
    private static final String CLOSE = "Close";
    private ListWidget list;

    // an NPC's menu: its rows, the info text, the NPC's id, the menu type
    public final void showContextMenu(ObjectList items, String info, int id, byte type, boolean quest, int x) {
        showList(items, type, info, true, null);
    }

    public final void showList(ObjectList items, int type, String title, boolean focus, Object owner) {
        this.items = items;
        this.title = title == null ? "" : title;
        // items is assigned first because left and top read its size. The list is exactly as tall
        // as its rows and its overflow is 0, so it never scrolls.
        list = new ListWidget(left(), top() + 20, width(), items.size() * rowHeight(), rowHeight(), items.size(), 0, 0, items);
        // Drops the press that opened the menu. An empty list never becomes the active dialog.
        GameState.clearKeys();
        if (items.size() > 0)
            GameState.activeDialog = this;
    }

    public final void close() {
        // Only its own registration is cleared, so a dialog opened since then stays in place.
        if (GameState.activeDialog == this)
            GameState.activeDialog = null;
    }

    public final void update() {
        if (GameState.keys[GameState.KEY_RIGHT_SOFT]) {
            GameState.clearKeys();
            close();
            return;
        }
        // This is read before list.update, which spends key 5 or the tap. A tap anywhere counts,
        // so a tap outside the rows closes the menu without running a row.
        boolean fire = GameState.keys[5] || GameState.clicked;
        // the row runs with the menu closed, so that it may open another
        if (fire)
            close();
        list.update();
        // If the row opened no new dialog, any input still left is cleared so the press goes no
        // further.
        if (fire && GameState.activeDialog == null)
            GameState.clearKeys();
    }

    private int rowHeight() {
        return GameState.lineHeight + 4;
    }

    private int width() {
        return Math.min(GameState.screenWidth - 20, 180);
    }

    private int height() {
        // 20 above the rows for the title and 6 below: lineHeight 12 gives rows of 16, so 4 rows
        // make 90.
        return items.size() * rowHeight() + 26;
    }

    private int left() {
        return GameState.centerX - width() / 2;
    }

    private int top() {
        return GameState.centerY - height() / 2;
    }

    public final void draw(ScaledGraphics g) {
        WindowFrame.drawWindow(g, left(), top(), width(), height(), title);
        for (int i = 0; i < items.size(); i++) {
            int y = top() + 20 + i * rowHeight();
            if (i == list.selectedIndex) {
                g.setColor(WindowFrame.colors[4]);
                g.fillRectScaled(left() + 4, y, width() - 8, rowHeight() - 2);
            }
            ItemPanel row = (ItemPanel) items.get(i);
            if (row.icon != null)
                g.drawImage(row.icon, left() + 12, y + rowHeight() / 2, 3);
            Font.textFont.drawString(g, row.label, left() + 20, y + 2, 0, true);
        }
        Font.textFont.drawString(g, CLOSE, GameState.screenWidth - 2, GameState.screenHeight - GameState.lineHeight - 1, 1, true);
    }
}
