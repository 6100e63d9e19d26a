package game;

// A monster's blow as the server orders it: its effect id, how near it strikes from, its level.
public final class Skill
{
    public int id, range, level;

    public Skill(int id, int range, int level)
    {
        this.id = id;
        this.range = range;
        this.level = level;
    }
}
