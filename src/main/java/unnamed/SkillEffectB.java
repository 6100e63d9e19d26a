package unnamed;

// The ranged monster: strikes from afar.
public class SkillEffectB extends SkillEffectA {
  public SkillEffectB(int id, int monsterId, int kind, int step, int x, int y, int hp, int level) {
    super(id, monsterId, kind, step, x, y, hp, level);
    chaseRange = 80;
  }
}
