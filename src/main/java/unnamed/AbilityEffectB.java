package unnamed;

// The circling monster: it walks round its home unless ordered.
public class AbilityEffectB extends SkillEffectA {
  private int angle;

  public AbilityEffectB(int id, int monsterId, int kind, int step, int x, int y, int hp, int level) {
    super(id, monsterId, kind, step, x, y, hp, level);
    bU = bP = bO = true;
  }

  public void tick() {
    if (!bf && aQ != 4) {
      angle = (angle + 3) % 360;
      q = homeX + (FixedMath.cos(angle) * 40 >> 10);
      r = homeY + (FixedMath.sin(angle) * 40 >> 10);
    }
    super.tick();
  }
}
