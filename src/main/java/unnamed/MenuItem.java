package unnamed;

// A choice: its words, its number and parameter, and who is told when it is chosen.
public final class MenuItem {
  public String label;
  public int id, param;
  public Object listener;
  public FrameSet icon;
  public int iconFrame;

  // its height as a button
  public static int height = 20;

  public MenuItem(String label, int id) {
    this(label, id, 0, null);
  }

  public MenuItem(String label, int id, Object listener) {
    this(label, id, 0, listener);
  }

  public MenuItem(String label, int id, int param, Object listener) {
    this.label = label;
    this.id = id;
    this.param = param;
    this.listener = listener;
  }

  public int x, y;

  // as a button at a place
  public void place(int x, int y, FrameSet icon, String text) {
    this.x = x;
    this.y = y;
    this.icon = icon;
  }

  public void setIcon(FrameSet icon, int columns, int index) {
    this.icon = icon;
    iconFrame = index;
  }

  // tells its listener
  public void choose() {
    if (listener instanceof Actor)
      ((Actor) listener).onMenuOption(id, param);
    else if (listener instanceof NpcMenuHandler)
      ((NpcMenuHandler) listener).choose(id, param);
  }
}
