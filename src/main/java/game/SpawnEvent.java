package game;

// Where an NPC stands (its id and place).
public final class SpawnEvent
{
    public int id, x, y;

    public SpawnEvent(int id, int x, int y)
    {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
