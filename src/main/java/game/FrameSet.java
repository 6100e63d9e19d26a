package game;

// An animation frame: its cells (and an overlay's, none here).
public final class FrameSet
{
    public ItemList cells, overlay;

    public FrameSet(ItemList cells, ItemList overlay)
    {
        this.cells = cells;
        this.overlay = overlay;
    }
}
