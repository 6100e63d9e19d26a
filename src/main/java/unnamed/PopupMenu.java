/*
 * Shows a centred list of MenuItems and reads the game's pressed-key flags on each update; each
 * handled flag is cleared so one press acts once.
 */
package unnamed;

// A list of choices over the game: 2 and 8 move, 5 chooses, 0 closes.
public final class PopupMenu {
  public boolean visible;
  public ObjectList items;
  public String title;
  public int selected;

  public void open(ObjectList items, int x, int ownerId, byte style, boolean b, int sel) {
    open(items, style, "", b, null);
    selected = sel;
  }

  public void open(ObjectList items, int style, String title, boolean b, Object owner) {
    this.items = items;
    this.title = title;
    selected = 0;
    visible = items.size() > 0;
  }

  public void hide() {
    visible = false;
  }

  public void update() {
    if (Game.keysPressed[2] || Game.keysPressed[8]) {
      // Adding size - 1 steps back one, wrapping: with 3 items, key 2 from 0 gives (0 + 2) % 3 =
      // 2, and key 8 from 2 gives 0.
      selected = (selected + (Game.keysPressed[2] ? items.size() - 1 : 1)) % items.size();
      Game.keysPressed[2] = Game.keysPressed[8] = false;
    } else if (Game.keysPressed[5]) {
      Game.keysPressed[5] = false;
      // Hiding before choose lets a choice that reopens this menu keep it visible.
      hide();
      ((MenuItem) items.get(selected)).choose();
    } else if (Game.keysPressed[0]) {
      Game.keysPressed[0] = false;
      hide();
    }
  }

  public void draw(GameGraphics g) {
    // A title row plus one row per item and 8 px of margin: 3 items at lineHeight 12 give 56 px.
    int w = 150, h = (items.size() + 1) * Game.lineHeight + 8, x = Game.centerX - w / 2, y = Game.centerY - h / 2;
    g.setColor(0xf0e0b0);
    g.fillRect(x, y, w, h);
    Font.current.draw(g, title, Game.centerX, y + 3, 2, false);
    for (int i = 0; i < items.size(); i++) {
      if (i == selected) {
        g.setColor(0xffffff);
        g.fillRect(x + 2, y + 4 + (i + 1) * Game.lineHeight, w - 4, Game.lineHeight);
      }
      // its mark, an 8 px frame of its icon, before its label
      MenuItem item = (MenuItem) items.get(i);
      // Row tops skip the title row.
      int ry = y + 4 + (i + 1) * Game.lineHeight;
      // The icon sheet is one column of 8 px frames: iconFrame 2 takes source y 16 to 23. A null
      // icon draws nothing.
      g.drawRegion(item.icon, 0, item.iconFrame * 8, 8, 8, 0, x + 5, ry + (Game.lineHeight - 8) / 2, 0);
      Font.current.draw(g, item.label, x + 16, ry, 0, false);
    }
  }
}
