package unnamed;

// The guardian (110): it circles its home.
public class SpecialEffect extends AbilityEffectB {
  public SpecialEffect(int id, int monsterId, int kind, int step, int x, int y, int hp, int level) {
    super(id, monsterId, kind, step, x, y, hp, level);
  }
}
