package game2;

// One whom a blow lands on: an actor (id and kind, as ActorBase.findActor takes them), the damage, the skill.
public final class Target {
    public int actorId;
    public byte actorType;
    public int damage;
    public AttackInfo attack;

    public Target(int id, byte kind, int damage, AttackInfo attack) {
        actorId = id;
        actorType = kind;
        this.damage = damage;
        this.attack = attack;
    }
}
