package game;

// A stat of the player's (id in StatInfo) and its value.
public final class StatValue
{
    public int id, value;

    public StatValue(int id, int value)
    {
        this.id = id;
        this.value = value;
    }
}
