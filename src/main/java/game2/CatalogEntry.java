package game2;

// A monster of the catalogue: id, kind (type), hit points (offsetX), level (offsetY), name (duration).
public final class CatalogEntry {
    public int id, type, offsetX, offsetY;
    public String duration;
}
