package app.dialog;

// The base of Bubble in the original; it holds nothing Bubble uses.
public class ListScroller {
}
