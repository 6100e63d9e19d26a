package unnamed;

// What the inventory pages hold picked up; the tab screen lets go of it when the tab changes.
public final class Selection {
  /**
   * These are static, so one selection is shared by every inventory page at once.
   */
  public static Object selectedItem, hoverItem, dragItem;
  public static boolean active;
  public static int dragState;
}
