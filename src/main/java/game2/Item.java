package game2;

// An item an ItemHolder holds (no member of it is read yet).
public final class Item {
}
