/*
 * Lists the skills in the shared skills list, one 20-pixel row each with icon and name. It frames
 * the row at the cursor and prints that skill's lines below the list. handleInput moves the cursor
 * on up or down and hands the keys back on left or right. It then lets the base class handle fire
 * and the soft key.
 */
package game2;

// The skill page of the tab screen: the player's skills (SkillData) by icon and name and the chosen one's lines; up/down choose, Back gives the keys to the tabs.
public final class SkillScreen extends TabPage {
    public static ObjectList skills = new ObjectList("skills");

    public SkillScreen(String title) {
        this.title = title;
        backButton = defaultButton = new Panel(Constants.backLabel, -1, this);
    }

    public final void reset() {
        TabPage.inputState = 0;
    }

    public final void onAction(int id, int param) {
        if (id == -1)
            reset();
    }

    public final void handleInput() {
        if (GameState.keys[2] || GameState.keys[8]) {
            cursor = Images.wrap(cursor + (GameState.keys[2] ? -1 : 1), skills.size() - 1, true);
            // Clearing both keys means one press moves only one row.
            GameState.keys[2] = GameState.keys[8] = false;
        } else if (GameState.keys[4] || GameState.keys[6]) {
            reset();
            GameState.keys[4] = GameState.keys[6] = false;
        }
        super.handleInput();
    }

    public final void paint(ScaledGraphics g) {
        int y = contentY + 4;
        for (int i = 0; i < skills.size(); i++) {
            SkillData s = (SkillData) skills.get(i);
            s.drawIcon(g, contentX + 12, y + 9, 3);
            (i == cursor && inputState == 1 ? Font.textFont : Font.standard).drawString(g, s.name, contentX + 26, y + 3, 0, i == cursor);
            y += 20;
        }
        // The list is drawn first, so y now sits below its last row, which is where the chosen
        // skill's lines go. If no skill is found at the cursor, nothing more is drawn.
        SkillData s = (SkillData) skills.get(cursor);
        if (s == null)
            return;
        g.setColor(colors[3]);
        // The frame sits 2 pixels above the row's text. For example, with the cursor at 2 the text
        // starts at contentY + 44 and the frame at contentY + 42.
        g.drawRectScaled(contentX, contentY + 2 + cursor * 20, panelWidth, 18);
        String[] lines = s.getLines();
        for (int i = 0; i < lines.length; i++)
            Font.standard.drawString(g, lines[i], contentX + 4, y + 4 + i * GameState.lineHeight, 0, false);
    }
}
