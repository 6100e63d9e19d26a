package game;

// One struck by a blow the server orders: its id, its kind (as Entity.find), the damage, the blow.
public final class Target
{
    public int id, damage;
    public byte group;
    public Skill skill;

    public Target(int id, byte group, int damage, Skill skill)
    {
        this.id = id;
        this.group = group;
        this.damage = damage;
        this.skill = skill;
    }
}
