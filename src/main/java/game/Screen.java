package game;

// A full screen: shown, it takes the keys and is updated and drawn each frame; a list row's pick comes to onMenuSelect.
public abstract class Screen
{
    public void show()
    {
        Game.currentScreen = this;
        Game.clearKeys();
    }

    public void handleInput()
    {
    }

    public void update()
    {
    }

    public void draw(Graphics2 g)
    {
    }

    public void onMenuSelect(int choice, int index)
    {
    }
}
