package game2;

// Item attribute tables: the upgrade glow's painter.
public final class Attributes {
    public static Badge badge = new Badge();
}
