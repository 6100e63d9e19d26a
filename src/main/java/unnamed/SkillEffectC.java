package unnamed;

// The standing monster: it never leaves its place.
public class SkillEffectC extends SkillEffectA {
  public SkillEffectC(int id, int monsterId, int kind, int step, int x, int y, int hp, int level) {
    super(id, monsterId, kind, 0, x, y, hp, level);
    chaseRange = 200;
  }
}
