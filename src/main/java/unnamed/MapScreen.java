package unnamed;

// The map with the world: walking, strikes and talk; * opens the tab screen.
public final class MapScreen extends Screen {
  /**
   * This only runs when no dialog or menu is open.
   */
  public void handleKeys() {
    Game.worldKeys();
  }

  public void updateScreen() {
    Game.updateWorld();
  }

  public void drawScreen(GameGraphics g) {
    Game.drawWorld(g);
  }
}
