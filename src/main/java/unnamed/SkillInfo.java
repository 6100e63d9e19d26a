package unnamed;

// A monster's skill in an order: id a (124 the plain blow), level b, reach c.
public final class SkillInfo {
  public int a, b, c;
}
