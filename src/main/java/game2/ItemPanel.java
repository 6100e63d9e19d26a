package game2;

// A row of a list: its caption and icon, and selecting it calls listener.onMenuAction(action, option) (a screen's or an actor's).
public final class ItemPanel {
    public String label;
    public Image icon;
    private int action;
    private int option;
    private Object listener;

    public ItemPanel(String label, int action, int option, Object listener) {
        this.label = label;
        this.action = action;
        this.option = option;
        this.listener = listener;
    }

    public ItemPanel(String label, int action, Object listener) {
        this(label, action, 0, listener);
    }

    // the icon beside the caption (the quest list's bullet)
    public final void setIcon(Image icon, int cols, int frame) {
        this.icon = icon;
    }

    public final void activate() {
        if (listener instanceof ActorBase)
            ((ActorBase) listener).onMenuAction(action, option);
        else
            ((GameScreen) listener).onMenuAction(action, option);
    }
}
