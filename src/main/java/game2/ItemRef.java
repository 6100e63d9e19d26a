package game2;

// An item: its icon id, name and upgrade glow.
public final class ItemRef {
    public short id;
    public String label;
    /**
     * Set only by the constructor and read through glow().
     */
    private int glow;

    public ItemRef(short id, String label, int glow) {
        this.id = id;
        this.label = label;
        this.glow = glow;
    }

    public final int glow() {
        return glow;
    }
}
