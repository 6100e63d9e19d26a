package game3;

// A skill a monster uses on its targets: its id, level and reach in pixels.
public final class SkillRef {
    public int id;
    public int level;
    public int range;

    /**
     * A plain holder; the constructor stores its three arguments as given.
     */
    public SkillRef(int id, int level, int range) {
        this.id = id;
        this.level = level;
        this.range = range;
    }
}
