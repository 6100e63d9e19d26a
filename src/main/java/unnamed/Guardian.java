package unnamed;

// The guardian (110): it circles its home.
public class Guardian extends CirclingMonster {
  /**
   * Built as a CirclingMonster. attack() never targets a guardian.
   */
  public Guardian(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    super(id, monsterId, type, step, x, y, hp, level);
  }
}
