package unnamed;

// Scrolling by touch: a tap in the area moves the page to that place; position stays in min..max.
public final class ScrollBar {
  public int position;
  private final int x, y, w, h, min, max;

  public ScrollBar(int x, int y, int w, int h, int step, int min, int max) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.min = min;
    this.max = max;
    position = min;
  }

  public void drag() {
    if (Game.pointerPending && Game.isPointerInside(x, y, w, h))
      position = min + (Game.pointerY - y) * (max - min) / Math.max(1, h);
  }

  public void update() {
    position = min + Scroller.limit(position - min, max - min, false);
  }
}
