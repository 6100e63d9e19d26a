package game2;

// A stat and its value: id indexes Attributes.names.
public final class StatEntry {
    public int id, value;

    public StatEntry(int id, int value) {
        this.id = id;
        this.value = value;
    }
}
