/*
 * Opening sizes and centres the box from the row count, sets active and registers itself as
 * Game.listDialog, so Game.step sends each frame's update here and Game.paint draws it. close
 * clears both flags.
 */
package game;

// The menu over the game (an NPC's rows, its quests): up/down choose, fire picks the row (its Command), the right soft key closes;
// active while it is open (it is then the game's open dialog).
public final class Menu extends Widget
{
    public boolean active;
    private ItemList rows;
    private String title;
    private int selected;

    // an NPC's own menu
    public final void open(ItemList rows, Object owner, int id, byte mode, boolean touch, int selected)
    {
        // Here id and touch are not used. selected is set after openList because openList resets
        // it to 0.
        openList(rows, mode, null, touch, owner);
        this.selected = selected;
    }

    public final void openList(ItemList rows, int mode, String title, boolean touch, Object owner)
    {
        this.rows = rows;
        this.title = title;
        selected = 0;
        active = true;
        width = Game.screenWidth - 40;
        // One row per command plus one for a title, each lineHeight+4 tall, plus 8 of padding:
        // three rows, a title and lineHeight 14 give 4*18+8 = 80.
        height = (rows.size() + (title != null ? 1 : 0)) * (Game.lineHeight + 4) + 8;
        x = 20;
        y = Game.centerY - height / 2;
        rightCommand = new Command(Constants.closeText, -1);
        Game.listDialog = this;
    }

    public final void close()
    {
        active = false;
        // Only clears the slot if it still holds this menu, so a dialog opened meanwhile is kept.
        if (Game.listDialog == this)
            Game.listDialog = null;
    }

    public final void handleAction(int action, int param)
    {
        close();
    }

    public final void update()
    {
        if (Game.keys[2] || Game.keys[8])
        {
            // Wrapping clamp: up from row 0 goes to the last row. Clearing the keys makes one
            // press move one row.
            selected = Panel.clamp(selected + (Game.keys[2] ? -1 : 1), rows.size() - 1, true);
            Game.clearKeys();
        }
        else if (Game.keys[5])
        {
            Game.clearKeys();
            Command row = (Command) rows.get(selected);
            // Closed before the command runs, so a dialog the command opens is not cleared by this
            // close.
            close();
            if (row != null)
                row.activate();
        }
        else
            handleKeys();
    }

    public final void draw(GameGraphics g)
    {
        Panel.drawPanel(g, x, y, width, height, title);
        int top = y + 4 + (title != null ? Game.lineHeight + 4 : 0);
        for (int i = 0; i < rows.size(); i++)
        {
            Command row = (Command) rows.get(i);
            int ry = top + i * (Game.lineHeight + 4);
            if (i == selected)
            {
                g.setColor(Panel.palette[4]);
                g.fillRect(x + 3, ry - 1, width - 6, Game.lineHeight + 2);
            }
            // Icon frames are 12 wide, side by side in one strip; a null icon draws nothing.
            g.drawRegion(row.icon, row.iconFrame * 12, 0, 12, 12, 0, x + 6, ry + 1, 0);
            Font.standard.drawString(g, row.label, x + (row.icon != null ? 22 : 8), ry, 0, true);
        }
        drawCommands(g);
    }
}
