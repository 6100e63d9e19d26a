package game;

// A row of a list: its caption (an icon before it), and selecting it calls listener.onMenuSelect(action, option).
public final class Command
{
    public String label;
    private int action;
    private int option;
    // where its pick goes: a screen, a dialog, a text field; none: the open dialog
    private Object listener;
    // a touch button's place, art and height
    public static int height = 22;
    public int x, y;
    public ImageUtil image;
    // a menu row's icon: its frame on the icon strip
    public ImageUtil icon;
    public int iconFrame;

    public Command(String label, int action, int option, Object listener)
    {
        this.label = label;
        this.action = action;
        this.option = option;
        this.listener = listener;
    }

    public Command(String label, int action, Object listener)
    {
        this(label, action, 0, listener);
    }

    public Command(String label, int action)
    {
        this(label, action, 0, null);
    }

    public final void setup(int x, int y, ImageUtil image, String label)
    {
        this.x = x;
        this.y = y;
        this.image = image;
        this.label = label;
    }

    public final void setIcon(ImageUtil icon, int columns, int frame)
    {
        this.icon = icon;
        iconFrame = frame;
    }

    // tapped: picked
    public final void select()
    {
        activate();
    }

    public final void activate()
    {
        // With no listener, the pick goes to whichever dialog is open when it is activated, not
        // when the row was made.
        Object l = listener != null ? listener : Game.dialog();
        // A listener of none of these types makes the pick do nothing.
        if (l instanceof Screen)
            ((Screen) l).onMenuSelect(action, option);
        else if (l instanceof Widget)
            ((Widget) l).handleAction(action, option);
        else if (l instanceof TabPage)
            ((TabPage) l).handleAction(action, option);
        else if (l instanceof Entity)
            ((Entity) l).onMenuSelect(action, option);
        else if (l instanceof TextField)
            ((TextField) l).openEditor();
    }
}
