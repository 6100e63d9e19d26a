package unnamed;

// A monster of the catalogue: id, level, hit points, kind (its class), walk step, name.
public final class CatalogEntry {
  /**
   * Fields stay 0 and null until whoever reads the catalogue sets them.
   */
  public int id, level, hp, type, step;
  public String name;
}
