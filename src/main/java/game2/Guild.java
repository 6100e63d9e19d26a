package game2;

// A guild, by id.
public final class Guild {
    public int id;
}
