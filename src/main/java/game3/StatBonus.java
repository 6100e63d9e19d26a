package game3;

// A stat (Attributes.statNames) and its value.
public final class StatBonus {
    public int statId;
    public int value;

    /**
     * Stores the pair unchanged; neither statId nor value is checked.
     */
    public StatBonus(int statId, int value) {
        this.statId = statId;
        this.value = value;
    }
}
