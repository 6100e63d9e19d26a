package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

// A page of the tab screen; current() draws the tab column. 2/8 move in a page, 4/6 go back to the tabs.
public class FontLoader extends Scroller {
  /**
   * These are shared by all pages, so the focus and the chosen row carry between them.
   */
  public static int contentFocus, itemIndex, rowHeight = 18, margin = 4;
  private static final FontLoader drawer = new FontLoader();
  public int kind, tabX;
  public String title = "";
  public String[] rows = new String[0];

  public static Font get(int id) {
    return Font.current;
  }

  public static FontLoader current() {
    return drawer;
  }

  // the tabs down the left, the chosen one lit, the title over the page
  public void drawTabs(GameGraphics g, String title, int idx, ObjectList tabs, boolean b) {
    Font.current.draw(g, title, Game.centerX, margin, 2, false);
    for (int i = 0; i < tabs.size(); i++) {
      // Tab rows start at viewWidth / 5 and step by rowHeight.
      int y = Game.viewWidth / 5 + i * rowHeight;
      // The chosen tab is white while the tabs have the keys (focus 0), and pale gold while the
      // page has them.
      g.setColor(i == idx ? (contentFocus == 0 ? 0xffffff : 0xe0d0a0) : 0xa08050);
      g.fillRect(tabX, y, 60, rowHeight - 2);
      Font.current.draw(g, ((FontLoader) tabs.get(i)).title, tabX + 4, y + 2, 0, false);
    }
  }

  // asks the server for the page's lines (REQUEST group 1, kind 1 stats, 2 skills)
  public void activate() {
    // The selection goes back to the first row each time a page is asked for.
    itemIndex = 0;
    try {
      DataOutputStream o = Game.message();
      o.writeByte(1);
      o.writeByte(kind == 1 ? 1 : 2);
      o.writeUTF("");
      // A failed write sends nothing, and the rows stay as they were.
      Game.send(5, o);
    } catch (IOException e) {
    }
  }

  public void drawContent(GameGraphics g) {
    for (int i = 0; i < rows.length; i++) {
      if (contentFocus == 1 && i == itemIndex) {
        g.setColor(0xffffff);
        g.fillRect(70, Game.viewWidth / 5 + i * Game.lineHeight, Game.screenWidth - 74, Game.lineHeight);
      }
      Font.current.draw(g, rows[i], 74, Game.viewWidth / 5 + i * Game.lineHeight, 0, false);
    }
  }

  public void drawControls(GameGraphics g) {
    Font.current.draw(g, "4/6: tabs  2/8: rows", Game.centerX, Game.screenHeight - Game.lineHeight - 2, 2, false);
  }

  public void update() {
  }

  public void onPointer() {
  }

  public void keyTyped(int key) {
  }

  public void handleInput() {
    // Left or right takes precedence over up or down pressed in the same frame.
    if (Game.keysPressed[4] || Game.keysPressed[6])
      contentFocus = 0;
    else if (Game.keysPressed[2] || Game.keysPressed[8])
      itemIndex = limit(itemIndex + (Game.keysPressed[2] ? -1 : 1), rows.length - 1, true);
    // Every key is cleared, handled or not, so nothing carries into the next frame.
    Game.clearKeys();
  }
}
