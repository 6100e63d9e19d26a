package c;

// One frame: its layer-0 cells and its cells of the other layers.
public final class FrameSet {
  public ItemList mainCells;
  public ItemList altCells;

  /**
   * The lists are held as passed, so later changes by the caller show here.
   */
  public FrameSet(ItemList mainCells, ItemList altCells) {
    this.mainCells = mainCells;
    this.altCells = altCells;
  }
}
