/*
 * Keeps moving a monster's goal round a circle of radius 40 about its home.
 */
package unnamed;

// The circling monster: it walks round its home unless ordered.
public class CirclingMonster extends PlainMonster {
  private int angle;

  public CirclingMonster(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    super(id, monsterId, type, step, x, y, hp, level);
    circles = onPath = pathReady = true;
  }

  public void tick() {
    if (!ordered && action != 4) {
      // It takes 3 degrees a tick, a full turn in 120 ticks, and the >> 10 divides the scaled
      // product by 1024.
      angle = (angle + 3) % 360;
      destX = homeX + (FixedMath.cos(angle) * 40 >> 10);
      destY = homeY + (FixedMath.sin(angle) * 40 >> 10);
    }
    super.tick();
  }
}
