package unnamed;

// A walking body with a mind of states: the pet (and a wild critter) that follows, attacks and rests.
public class Mob extends Actor {
  // a pet's animation (key dataKey): an ObjectList whose first element is its EffectData
  public static KeyTable dataTable = new KeyTable();
  public static Point[] spawnPoints;
  public Actor owner;
  public int homeX, homeY, pathX, pathY, labelOffsetX, followRange, wanderTime, attackDelay, hitCount;
  public int dx, dy, goalX, goalY, ownerX, ownerY, stateTicks, bodyOffsetX, bodyOffsetY;
  // 11 its blow flies, 12 it falls on the spot
  public int type;
  public byte state, prevState, frame, variant;
  public short dataKey;
  public boolean active, showRipple, hasTarget;
  public ObjectList path = new ObjectList(), events;

  public Mob() {
  }

  public Mob(short dataKey, byte type, byte variant, byte team) {
    this.dataKey = dataKey;
    this.type = type;
    this.variant = variant;
    this.team = team;
  }

  // the wander step while walking, unless the way is blocked
  public void tick() {
    if (moving == 1) {
      // Tiles 1 and -1 stop it: its step drops to zero and it stays put.
      int cell = Game.tileMap.tileAt(posX + dx, posY + dy);
      if (cell == 1 || cell == -1) {
        dx = dy = 0;
        return;
      }
      posX += dx;
      posY += dy;
    }
  }

  public final void setState(byte s) {
    // stateTicks restarts, so updateRest counts from the change.
    state = s;
    stateTicks = 0;
  }

  // a step toward the goal
  public final void move() {
    int ddx = goalX - posX, ddy = goalY - posY;
    int d = Actor.distance(posX, posY, goalX, goalY);
    // The goal is reached; returning here also spares the division by d.
    if (d == 0)
      return;
    // The step is capped at the distance so it lands on the goal. With ddx 30, ddy 40, d 50 and a
    // step of 5, it moves 3, 4.
    int step = d < speed ? d : speed;
    posX += ddx * step / d;
    posY += ddy * step / d;
    // Directions are 3 right, 2 left, 0 down, 1 up, as for the player.
    dir = Math.abs(ddx) >= Math.abs(ddy) ? (ddx > 0 ? 3 : 2) : (ddy > 0 ? 0 : 1);
  }

  // water shows a ripple round it
  public final void applyTerrain(int layer, int tile) {
    // Any tile but 2 clears the ripple.
    showRipple = tile == 2;
  }

  // under the body: a ring when it has a target
  public final void drawOverlay(GameGraphics g, int x, int y) {
    if (hasTarget) {
      g.setColor(0xffe060);
      g.g.drawArc(x - 10, y - 4, 20, 8, 0, 360);
    }
  }

  // over it: its owner's name
  public final void drawForeground(GameGraphics g, int x, int y) {
    if (owner != null)
      Font.current.draw(g, owner.label + "'s pet", x, y - 40, 2, false);
  }

  // a rest after a blow, then back to idle
  public final void updateRest() {
    // It turns idle (0) once stateTicks passes attackDelay.
    if (stateTicks > attackDelay)
      setState((byte) 0);
  }
}
