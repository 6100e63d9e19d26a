package game2;

// A row of a list: its caption, and selecting it calls listener.onMenuAction(action, option).
public final class ItemPanel {
    public String label;
    private int action;
    private int option;
    private GameScreen listener;

    public ItemPanel(String label, int action, int option, GameScreen listener) {
        this.label = label;
        this.action = action;
        this.option = option;
        this.listener = listener;
    }

    public final void activate() {
        listener.onMenuAction(action, option);
    }
}
