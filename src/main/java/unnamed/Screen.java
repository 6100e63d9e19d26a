package unnamed;

// A full screen of the game: its commands (0 chooses the centre one), keys, update and drawing.
public class Screen {
  public static ScrollState scrollState = new ScrollState();
  public Screen previousScreen;
  public MenuItem leftCommand, centerCommand, rightCommand;

  // shows it
  public void onLeave() {
    Game.currentScreen = this;
  }

  public void enterScreen(Screen prev) {
    onLeave();
    previousScreen = prev;
  }

  public void handleClick(int id, int param) {
  }

  public void drawScreen(Graphics2 g) {
  }

  public void updateScreen() {
  }

  public void handleKeys() {
    if (Game.keysPressed[0] && centerCommand != null) {
      Game.clearKeys();
      handleClick(centerCommand.id, centerCommand.param);
    }
  }

  public void handlePointer() {
  }

  public void onTabCommand(int key) {
  }

  public void drawPanel(Graphics2 g) {
    drawCommands(g);
  }

  // the centre command's words at the foot, with its key
  public void drawCommands(Graphics2 g) {
    if (centerCommand != null)
      Font.current.draw(g, "0: " + centerCommand.label, Game.centerX, Game.screenHeight - Game.lineHeight - 2, 2, false);
  }
}
