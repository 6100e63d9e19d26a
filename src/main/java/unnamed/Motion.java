package unnamed;

// A flight: where it is (x, y), heading and speed (x1024), its target.
public final class Motion {
  public int x, y, angle, speed, ticks, velX, velY, direction, frame;
  public Actor target;
  public boolean arrived;
}
