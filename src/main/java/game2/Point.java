package game2;

// A place on the map, in pixels.
public final class Point {
    public int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
