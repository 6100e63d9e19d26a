package game3;

// A monster's attack the server orders: whom it strikes (id and kind), with which skill, for how much.
public final class PathRequest {
    public int targetId;
    public byte targetType;
    public SkillRef skill;
    public int damage;

    /**
     * Holds only what the order carries; nothing is checked, so skill may be null.
     */
    public PathRequest(int targetId, byte targetType, SkillRef skill, int damage) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.skill = skill;
        this.damage = damage;
    }
}
