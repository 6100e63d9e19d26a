package unnamed;

// How far a page is scrolled.
public final class ScrollState {
  public int offset;
}
