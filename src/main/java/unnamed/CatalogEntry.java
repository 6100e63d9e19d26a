package unnamed;

// A monster of the catalogue: id a, level b, hit points c, kind d (its class), walk step e, name.
public final class CatalogEntry {
  public int a, b, c, d, e;
  public String name;
}
