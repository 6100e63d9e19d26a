package unnamed;

// The tutorial: at step, hint; the tab screen moves it on. Off (-1) until a tutorial starts.
public final class Guide {
  /**
   * -1 for both means off, so isAt matches no real step.
   */
  public int step = -1, hintIndex = -1;

  public boolean isAt(int step, int hint) {
    return this.step == step && hintIndex == hint;
  }

  public void advance() {
    // Only the hint moves on; the step stays.
    hintIndex++;
  }

  public void refresh() {
  }

  public void drawHint(GameGraphics g, Object on, int tabKind) {
    Font.current.draw(g, "Tip " + step + "." + hintIndex, Game.centerX, Game.screenHeight / 2, 2, false);
  }
}
