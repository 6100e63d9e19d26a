/*
 * Holds an x, y pair whose fields stay changeable after construction.
 */
package unnamed;

// A place.
public final class Point {
  public int x, y;

  public Point(int x, int y) {
    this.x = x;
    this.y = y;
  }
}
