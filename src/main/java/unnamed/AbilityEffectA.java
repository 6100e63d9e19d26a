package unnamed;

// The charging monster: it runs.
public class AbilityEffectA extends SkillEffectA {
  public AbilityEffectA(int id, int monsterId, int kind, int step, int x, int y, int hp, int level) {
    super(id, monsterId, kind, step * 2, x, y, hp, level);
  }
}
