/*
 * Drives a list of Buttons. Each update reads the up, down and fire keys and a tap, activates the
 * chosen row, and then moves scrollOffset so the selected row stays visible, inside 0..overflow.
 */
package game3;

// A list of Buttons in rows: keys move the selection and keep it in view, fire or a tap activates the row.
public final class ScrollList {
    public int scrollOffset;
    public int selected;
    private int x, y, width, height, rowHeight, count, overflow;
    private ObjectList items;

    public ScrollList(int x, int y, int width, int height, int rowHeight, int count, int overflow, int selected, ObjectList items) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rowHeight = rowHeight;
        this.count = count;
        this.overflow = overflow;
        this.selected = selected;
        this.items = items;
    }

    public final void update() {
        if (Game.keys[2]) {
            // Moves up cyclically over count rows: from row 0 it wraps to count - 1.
            selected = Util.clamp(selected - 1, count - 1, true);
            Game.consumeKey(2);
        } else if (Game.keys[8]) {
            selected = Util.clamp(selected + 1, count - 1, true);
            Game.consumeKey(8);
        } else if (Game.keys[5] && selected >= 0 && selected < items.size()) {
            Game.consumeKey(5);
            ((Button) items.get(selected)).activate();
        }
        if (Game.pointerClicked && Game.isPointerIn(x, y, width, height)) {
            // The tapped row counts the scroll, e.g. y 40, rowHeight 20, scrollOffset 30 and a tap
            // at 75 gives (75 - 40 + 30) / 20 = row 3.
            int row = (Game.pointerY - y + scrollOffset) / rowHeight;
            if (row >= 0 && row < items.size()) {
                selected = row;
                // The click is cleared so nothing else handles it this frame.
                Game.pointerClicked = false;
                ((Button) items.get(row)).activate();
            }
        }
        if (selected >= 0) {
            if (selected * rowHeight < scrollOffset)
                scrollOffset = selected * rowHeight;
            // A row below the view pulls it down, e.g. row 5 of height 20 in a 60 high list sets
            // scrollOffset to 60.
            if ((selected + 1) * rowHeight > scrollOffset + height)
                scrollOffset = (selected + 1) * rowHeight - height;
        }
        if (scrollOffset > overflow)
            scrollOffset = overflow;
        if (scrollOffset < 0)
            scrollOffset = 0;
    }
}
