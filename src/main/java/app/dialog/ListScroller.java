package app.dialog;

// The base of Bubble; it holds nothing Bubble uses.
public class ListScroller {
}
