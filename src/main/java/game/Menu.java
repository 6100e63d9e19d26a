package game;

// The menu over the game (an NPC's); active while it is open.
public final class Menu
{
    public boolean active;
}
