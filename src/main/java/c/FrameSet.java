package c;

// One frame: its layer-0 cells and its cells of the other layers.
public final class FrameSet {
  public ItemList2 mainCells;
  public ItemList2 altCells;

  public FrameSet(ItemList2 mainCells, ItemList2 altCells) {
    this.mainCells = mainCells;
    this.altCells = altCells;
  }
}
