package game3;

// Base of lists and bubbles drawn over the game: Util's helpers.
public abstract class ListScroller extends Util {
}
