package game3;

// A piece the player wears, and what it adds to the stats.
public final class Equipment {
    /**
     * Holds one entry per stat the piece raises, as read by MessageHandler.readBonuses. It may be
     * empty.
     */
    public StatBonus[] bonuses;
}
