package game;

// A row of a list: its caption, and selecting it calls listener.onMenuSelect(action, option).
public final class Cursor
{
    public String label;
    private int action;
    private int option;
    private Screen listener;

    public Cursor(String label, int action, int option, Screen listener)
    {
        this.label = label;
        this.action = action;
        this.option = option;
        this.listener = listener;
    }

    public Cursor(String label, int action, Screen listener)
    {
        this(label, action, 0, listener);
    }

    public final void activate()
    {
        listener.onMenuSelect(action, option);
    }
}
