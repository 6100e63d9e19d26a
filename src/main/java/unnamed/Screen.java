package unnamed;

// A full screen of the game: its commands (0 chooses the centre one, the soft keys the left and right), keys,
// update and drawing.
public class Screen {
  public static ScrollState scroller = new ScrollState();
  public Screen previousScreen;
  public MenuItem leftCommand, centerCommand, rightCommand;

  // shows it
  public void show() {
    Game.currentScreen = this;
  }

  public void enterScreen(Screen prev) {
    // The screen is made current first; the previous one is remembered for going back.
    show();
    previousScreen = prev;
  }

  public void handleClick(int id, int param) {
  }

  public void drawScreen(GameGraphics g) {
  }

  public void updateScreen() {
  }

  public void handleKeys() {
    // The left soft key (12) wins over the right (13), and both win over 0 (centre). With no
    // command bound, the keys are left as they are.
    MenuItem c = Game.keysPressed[12] ? leftCommand : Game.keysPressed[13] ? rightCommand : Game.keysPressed[0] ? centerCommand : null;
    if (c != null) {
      // The keys are cleared before the click, so whatever screen the click makes current does not
      // handle the same press again.
      Game.clearKeys();
      handleClick(c.id, c.param);
    }
  }

  public void handlePointer() {
  }

  public void keyTyped(int key) {
  }

  public void drawPanel(GameGraphics g) {
    drawCommands(g);
  }

  // the commands' words at the foot: the centre one with its key, the soft keys' in the corners
  public void drawCommands(GameGraphics g) {
    int y = Game.screenHeight - Game.lineHeight - 2;
    // Only the centre command is skipped on an empty label. The corner ones are drawn whatever
    // their label.
    if (centerCommand != null && centerCommand.label.length() > 0)
      Font.current.draw(g, "0: " + centerCommand.label, Game.centerX, y, 2, false);
    if (leftCommand != null)
      Font.current.draw(g, leftCommand.label, 2, y, 0, false);
    if (rightCommand != null)
      Font.current.draw(g, rightCommand.label, Game.screenWidth - 2, y, 1, false);
  }
}
