/*
 * handleInput moves and clamps the selection while the page holds the keys, then runs the soft
 * keys; paint draws every row, a separator and the lines of current(), which clamps the index
 * again against the list as it now is.
 */
package game3;

// The tab page of the player's skills (Registry.itemInfos): icon, name and level in rows, then the info lines
// (ItemInfo.getInfoLines) of the chosen one. Keys: up/down choose, left/right or Back return to the tabs.
public final class SkillScreen extends TabPage {
    private static final int ROW_HEIGHT = 18;
    private int selected;

    public SkillScreen(String title) {
        this.title = title;
        // Its id -1 is what TabPage.handleCommand takes as a return to the tab bar.
        backSoftKey = new Button(Constants.backLabel, -1, this);
        layout();
    }

    public final void layout() {
        super.layout();
        leftCommand = backSoftKey;
    }

    // the skill whose lines show
    public final ItemInfo current() {
        // the list may have come again shorter since the row was chosen
        selected = Util.clamp(selected, Registry.itemInfos.size() - 1, false);
        return (ItemInfo) Registry.itemInfos.get(selected);
    }

    public final void handleInput() {
        if (inputMode == 1) {
            if (Game.keys[2]) {
                selected--;
                Game.consumeKey(2);
            } else if (Game.keys[8]) {
                selected++;
                Game.consumeKey(8);
            } else if (Game.keys[4] || Game.keys[6]) {
                // Left or right give the keys back to the tab bar; both are consumed, whichever
                // was pressed.
                inputMode = 0;
                Game.consumeKey(4);
                Game.consumeKey(6);
            }
            // Stops at the ends instead of wrapping: -1 becomes 0, and with three skills 3 becomes
            // 2.
            selected = Util.clamp(selected, Registry.itemInfos.size() - 1, false);
        }
        // Util's handleInput then runs the soft keys, so Back works in either mode.
        super.handleInput();
    }

    public final void paint(ScaledGraphics g) {
        int y = contentY + 4;
        if (Registry.itemInfos.size() == 0) {
            Font.normal.drawString(g, Constants.textEmpty, contentX + contentWidth / 2, y, 2, false);
            return;
        }
        for (int i = 0; i < Registry.itemInfos.size(); i++) {
            ItemInfo s = (ItemInfo) Registry.itemInfos.get(i);
            if (i == selected && inputMode == 1) {
                g.setColor(palette[4]);
                g.fillRect(contentX, y, contentWidth, ROW_HEIGHT - 1);
            }
            s.drawIcon(g, contentX + 9, y + ROW_HEIGHT / 2, 3);
            Font.normal.drawString(g, s.name, contentX + 21, y + 2, 0, true);
            // Levels are indexed by the skill's slot, not its row; 0 or less hides the text.
            int level = PlayerState.skillLevels[s.slot];
            if (level > 0)
                Font.small.drawString(g, Constants.textLevel + level, contentX + contentWidth - 2, y + 2, 1, false);
            y += ROW_HEIGHT;
        }
        g.setColor(colors[3]);
        g.fillRect(contentX, y + 1, contentWidth, 1);
        y += 4;
        // Clips the info lines at the panel's bottom edge, above the soft keys.
        g.setClipRect(contentX, y, contentWidth, contentY + contentHeight - y);
        String[] lines = current().getInfoLines();
        for (int i = 0; i < lines.length; i++)
            Font.small.drawString(g, lines[i], contentX + 2, y + i * Game.lineHeight, 0, false);
    }
}
