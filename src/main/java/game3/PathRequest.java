package game3;

// A monster's attack the server orders: whom it strikes (id and kind), with which skill, for how much.
public final class PathRequest {
    public int targetId;
    public byte targetType;
    public SkillRef drop;
    public int damage;

    public PathRequest(int targetId, byte targetType, SkillRef drop, int damage) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.drop = drop;
        this.damage = damage;
    }
}
