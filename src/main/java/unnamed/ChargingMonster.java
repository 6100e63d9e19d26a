package unnamed;

// The charging monster: it runs.
public class ChargingMonster extends PlainMonster {
  public ChargingMonster(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    // It runs by taking twice the catalogue step: step 3 becomes 6.
    super(id, monsterId, type, step * 2, x, y, hp, level);
  }
}
