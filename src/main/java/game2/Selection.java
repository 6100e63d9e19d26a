package game2;

// The tutorial's place (-1: none).
public final class Selection {
    public int index;
}
