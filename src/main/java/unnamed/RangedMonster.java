package unnamed;

// The ranged monster: strikes from afar.
public class RangedMonster extends PlainMonster {
  public RangedMonster(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    super(id, monsterId, type, step, x, y, hp, level);
    // This is set after super, so it replaces any value the base constructor gave.
    chaseRange = 80;
  }
}
