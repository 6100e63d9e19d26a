package game;

// A box over the screen (a dialog): its place and text lines, its soft keys (left, fire, right) as Commands, drawn and served while it is open.
public class Widget
{
    public int x, y, width, height;
    public String[] lines;
    public Command leftCommand, centerCommand, rightCommand;

    public void handleAction(int action, int param)
    {
    }

    public void update()
    {
    }

    public void keyPressed(int keyCode)
    {
    }

    // the soft key pressed is picked
    public void handleKeys()
    {
        // The left soft key wins over fire (key 5), and fire over the right soft key, so only one
        // command runs a frame.
        Command c = Game.keys[Game.KEY_LEFT_SOFT] ? leftCommand : Game.keys[5] ? centerCommand : Game.keys[Game.KEY_RIGHT_SOFT] ? rightCommand : null;
        if (c != null)
        {
            // Keys are cleared before the command runs, so whatever the command opens does not
            // serve the same press again.
            Game.clearKeys();
            c.activate();
        }
    }

    public void handleTouch()
    {
    }

    public void draw(GameGraphics g)
    {
    }

    public void drawCommands(GameGraphics g)
    {
        // One line up from the bottom: labels at the left edge, the centre and the right edge.
        int by = Game.screenHeight - Game.lineHeight - 1;
        if (leftCommand != null)
            Font.standard.drawString(g, leftCommand.label, 2, by, 0, true);
        if (centerCommand != null)
            Font.standard.drawString(g, centerCommand.label, Game.centerX, by, 2, true);
        if (rightCommand != null)
            Font.standard.drawString(g, rightCommand.label, Game.screenWidth - 2, by, 1, true);
    }
}
