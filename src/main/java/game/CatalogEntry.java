package game;

// A kind of monster of the server's catalogue (MONSTER_CATALOG): its id and AI kind; damage holds its name, speed its hit points, lifetime its level.
public final class CatalogEntry
{
    public int id, kind, speed, lifetime;
    public String damage;

    public CatalogEntry(int id, String name, int hp, int level, int kind)
    {
        this.id = id;
        damage = name;
        speed = hp;
        lifetime = level;
        this.kind = kind;
    }
}
