package game;

// A piece of the player's equipment: what it adds to the stats.
public final class Equipment
{
    public StatValue[] bonuses;
}
