package game;

// A full screen: shown, it takes the keys and is updated and drawn each frame; its soft keys (left, fire, right) are Commands whose pick comes to onMenuSelect, then onCommand.
public abstract class Screen
{
    public Command leftCommand, centerCommand, rightCommand;
    // where it came from
    public Screen previousScreen;
    // the touch buttons under the pointer and pressed
    public Command focusedItem, pressedItem;
    // the scroll of the open list or form
    public static Scroller scroller = new Scroller();

    public void show()
    {
        Game.currentScreen = this;
        Game.clearKeys();
    }

    // shown, and back leads to prev
    public void activate(Screen prev)
    {
        show();
        previousScreen = prev;
    }

    // makes it current
    public void onHide()
    {
        show();
    }

    public void hide()
    {
    }

    public void close()
    {
    }

    // the soft key pressed is picked
    public void handleInput()
    {
        Command c = Game.keys[Game.KEY_LEFT_SOFT] ? leftCommand : Game.keys[5] ? centerCommand : Game.keys[Game.KEY_RIGHT_SOFT] ? rightCommand : null;
        if (c != null)
        {
            Game.clearKeys();
            c.activate();
        }
    }

    public void handleTouch()
    {
    }

    public void keyPressed(int keyCode)
    {
    }

    public void drawSoftKeys(GameGraphics g)
    {
        paint(g);
    }

    public void drawPointer(GameGraphics g)
    {
        paint(g);
    }

    public void update()
    {
    }

    public void draw(GameGraphics g)
    {
        paint(g);
    }

    // the soft keys' captions
    public void paint(GameGraphics g)
    {
        int y = Game.screenHeight - Game.lineHeight - 1;
        if (leftCommand != null)
            Font.standard.drawString(g, leftCommand.label, 2, y, 0, true);
        if (centerCommand != null)
            Font.standard.drawString(g, centerCommand.label, Game.centerX, y, 2, true);
        if (rightCommand != null)
            Font.standard.drawString(g, rightCommand.label, Game.screenWidth - 2, y, 1, true);
    }

    public void onMenuSelect(int choice, int index)
    {
        onCommand(choice, index);
    }

    public void onCommand(int id, int param)
    {
        handleAction(id, param);
    }

    public void handleAction(int id, int param)
    {
    }
}
