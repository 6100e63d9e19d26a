package game2;

// A page of the tab screen, and the measures the pages and windows share.
public class FontCache {
    // the width the pages wrap their text to (0: not laid out yet)
    public static int lineWidth;
}
