package unnamed;

// The standing monster: it never leaves its place.
public class StandingMonster extends PlainMonster {
  public StandingMonster(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    // The step it is given is ignored and 0 passed instead. chaseRange 200 replaces any base
    // value.
    super(id, monsterId, type, 0, x, y, hp, level);
    chaseRange = 200;
  }
}
