package game2;

// A piece of the player's equipment: the stats it adds.
public final class Equipment {
    public StatEntry[] mods;
}
