package game;

// A party: the guardian's orbit shows to its members.
public final class Group
{
    public int id;
}
