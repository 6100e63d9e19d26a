package game;

// A kind of monster of the server's catalogue (MONSTER_CATALOG): its id, AI kind, name, hit points and level.
public final class CatalogEntry
{
    public int id, kind, hp, level;
    public String name;

    /**
     * The parameters come in the MONSTER_CATALOG wire order, not the field order.
     */
    public CatalogEntry(int id, String name, int hp, int level, int kind)
    {
        this.id = id;
        this.name = name;
        this.hp = hp;
        this.level = level;
        this.kind = kind;
    }
}
