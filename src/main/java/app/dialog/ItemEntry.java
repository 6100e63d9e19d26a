package app.dialog;

// A stat: its id and value.
public final class ItemEntry {
    public int type, value;

    public ItemEntry(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
