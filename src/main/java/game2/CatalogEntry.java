package game2;

// A monster of the catalogue: id, kind (type), hit points, level, name.
public final class CatalogEntry {
    /**
     * type holds what ActorBase calls the catalogue kind.
     */
    public int id, type, hp, level;
    public String name;
}
