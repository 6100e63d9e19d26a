package unnamed;

// How far a page is scrolled (scrollY, in 0..maxScrollY), and where it is gliding to.
public final class ScrollState {
  public int scrollY, maxScrollY;
  private int target;

  public void setRange(int min, int max, int x, int y) {
    maxScrollY = max < min ? min : max;
    scrollY = target = y;
  }

  public void scrollTo(int x, int y) {
    target = Scroller.limit(y, maxScrollY, false);
  }

  // a frame of the glide
  public void update() {
    int d = target - scrollY;
    scrollY += d / 2 != 0 ? d / 2 : d;
  }
}
