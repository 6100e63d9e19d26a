/*
 * A centred menu of Buttons whose geometry is recomputed from the row count on each call. show
 * installs the rows and makes the menu active when there are any. update handles keys and a tap,
 * and draw paints only while the menu is active.
 */
package game3;

// A menu over the game (an NPC's): rows of Buttons; up and down choose, fire runs the row, the right soft key closes.
public final class PopupMenu {
    public boolean active;
    private ObjectList items = new ObjectList();
    private String title = "";
    private int selected;

    // an NPC's menu: its rows, the info text, the NPC's type, the menu type
    public final void show(ObjectList items, String info, int id, byte type, boolean quest, int x) {
        show(items, type, info, true, null);
    }

    public final void show(ObjectList items, int type, String title, boolean focus, Object owner) {
        this.items = items;
        this.title = title == null ? "" : title;
        selected = 0;
        active = items.size() > 0;
        // Keys are reset so the press that opened the menu does not also pick a row.
        Game.resetKeys();
    }

    public final void close() {
        active = false;
    }

    public final void update() {
        if (Game.keys[2]) {
            selected = Util.clamp(selected - 1, items.size() - 1, true);
            Game.consumeKey(2);
        } else if (Game.keys[8]) {
            selected = Util.clamp(selected + 1, items.size() - 1, true);
            Game.consumeKey(8);
        } else if (Game.keys[5] || Game.keys[Game.KEY_LEFT_SOFT]) {
            Game.resetKeys();
            Button b = (Button) items.get(selected);
            // Closing before activating lets a row that opens another menu keep that menu open.
            close();
            if (b != null)
                b.activate();
        } else if (Game.keys[Game.KEY_RIGHT_SOFT]) {
            Game.resetKeys();
            close();
        }
        if (Game.pointerClicked) {
            int row = (Game.pointerY - top() - 20) / Game.rowPixels;
            // Integer division truncates toward zero, so a tap in the title strip would give row
            // 0; forcing -1 makes get return null. For example, top 100, rowPixels 20 and y 145
            // give row 1.
            if (Game.pointerY < top() + 20)
                row = -1; // the title strip: no row
            Game.pointerClicked = false;
            Button b = (Button) items.get(row);
            // Taps below the last row also find no Button, since get returns null past the end.
            if (b != null && Game.isPointerIn(left(), top(), width(), height())) {
                close();
                b.activate();
            }
        }
    }

    private int width() {
        return Math.min(Game.screenWidth - 20, 180);
    }

    private int height() {
        // Adds a 20-pixel title strip and 6 pixels of margin beyond the rows.
        return items.size() * Game.rowPixels + 26;
    }

    private int left() {
        return Game.centerX - width() / 2;
    }

    private int top() {
        return Game.centerY - height() / 2;
    }

    public final void draw(ScaledGraphics g) {
        if (!active)
            return;
        Util.drawPanel(g, left(), top(), width(), height(), title);
        for (int i = 0; i < items.size(); i++) {
            int y = top() + 20 + i * Game.rowPixels;
            if (i == selected) {
                g.setColor(Util.palette[4]);
                g.fillRect(left() + 4, y, width() - 8, Game.rowPixels - 2);
            }
            ((Button) items.get(i)).drawRow(g, left() + 10, y + 4);
        }
        Font.labelFont.drawString(g, Constants.CLOSE_LABEL, Game.screenWidth - 2, Game.screenHeight - Game.lineHeight - 1, 1, true);
    }
}
