package game;

// A page of the tab screen; headerHeight is the height of a window's title strip.
public class FontCache
{
    public static int headerHeight = 18;
}
