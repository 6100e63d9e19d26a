package unnamed;

// A monster's skill in an order: id (124 the plain blow), level, reach.
public final class SkillInfo {
  /**
   * Plain data with no checks: any id, level or reach is kept as set.
   */
  public int id, level, reach;
}
