package unnamed;

// A box over the screen (the input dialog): its place, size and lines; its commands and keys are Screen's.
public class Widget extends Screen {
  /**
   * Screen's own methods never read these; the code that shows the box sets and uses them.
   */
  public int x, y, width, height;
  public String[] lines;
}
