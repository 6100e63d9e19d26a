/*
 * Its owner calls update once a frame; it reads and consumes Game.keys and the pending tap, then
 * adjusts scrollY so the chosen row stays visible.
 */
package game;

// A list of Commands in rows: keys move the selection and keep it in view, fire or a tap activates the row.
public final class ListWidget {
    public int scrollY;
    public int selectedIndex;
    private int x, y, width, height, rowHeight, count, overflow;
    private ItemList items;

    public ListWidget(int x, int y, int width, int height, int rowHeight, int count, int overflow, int selectedIndex, ItemList items) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rowHeight = rowHeight;
        this.count = count;
        this.overflow = overflow;
        this.selectedIndex = selectedIndex;
        this.items = items;
    }

    public final void update() {
        if (Game.keys[2]) {
            // Adding count before the modulo wraps up from the first row to the last: with count
            // 5, index 0 becomes (0-1+5)%5 = 4.
            selectedIndex = (selectedIndex - 1 + count) % count;
            Game.keys[2] = false;
        } else if (Game.keys[8]) {
            selectedIndex = (selectedIndex + 1 + count) % count;
            Game.keys[8] = false;
        } else if (Game.keys[5] && selectedIndex >= 0 && selectedIndex < items.size()) {
            Game.keys[5] = false;
            ((Command) items.get(selectedIndex)).activate();
        }
        if (Game.pointerPressed && Game.hit(x, y, width, height)) {
            // Row under the tap, in list coordinates: with y 40, scrollY 30 and rowHeight 20, a
            // tap at 75 gives (35+30)/20 = 3.
            int row = (Game.pointerY - y + scrollY) / rowHeight;
            if (row >= 0 && row < items.size()) {
                selectedIndex = row;
                Game.pointerPressed = false;
                ((Command) items.get(row)).activate();
            }
        }
        // Scroll just far enough that the whole selected row lies within height, above or below.
        if (selectedIndex >= 0) {
            if (selectedIndex * rowHeight < scrollY)
                scrollY = selectedIndex * rowHeight;
            if ((selectedIndex + 1) * rowHeight > scrollY + height)
                scrollY = (selectedIndex + 1) * rowHeight - height;
        }
        // The overflow cap comes before the zero floor, so a list shorter than its box ends at 0
        // even if overflow is negative.
        if (scrollY > overflow)
            scrollY = overflow;
        if (scrollY < 0)
            scrollY = 0;
    }
}
