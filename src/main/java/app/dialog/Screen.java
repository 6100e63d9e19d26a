package app.dialog;

// What every screen shares: the scroll state.
public abstract class Screen {
    public static Scroller scroller = new Scroller();
}
