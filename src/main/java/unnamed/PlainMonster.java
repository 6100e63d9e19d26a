package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

// The plain monster: roams round its home, faces the player who comes near, strikes when the server orders.
public class PlainMonster extends Monster {
  // the sheet's rows for each action: stand, walk, strike, hurt, fallen
  private static final byte[][] ACTIONS = { { 0 }, { 1, 1, 2, 2 }, { 3, 3, 3, 0 }, { 4, 4, 4 }, { 5 } };
  private boolean engaged;

  public PlainMonster(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    this.kind = id;
    this.monsterId = monsterId;
    monsterType = type;
    faction = 1;
    homeX = posX = destX = x;
    homeY = posY = destY = y;
    maxHealth = health = hp;
    stepLength = step;
    frameScale = 6;
    // Each action's rows are used three times over.
    frames = new byte[ACTIONS.length][][];
    for (int i = 0; i < ACTIONS.length; i++)
      frames[i] = new byte[][] { ACTIONS[i], ACTIONS[i], ACTIONS[i] };
    // Its idle limit is drawn once, from 30 to 60.
    idleLimit = RandomUtil.range(30, 60);
    orderTimeout = 4000;
    homeRange = 64;
    chaseRange = 20;
    CatalogEntry c = findCatalogEntry(monsterId);
    displayName = c != null ? c.name : "";
  }

  public void tick() {
    Actor p = World.player;
    // A fallen monster (action 4) never counts as near. Otherwise near is within 96 px.
    boolean near = action != 4 && Actor.distance(posX, posY, p.posX, p.posY) < 96;
    // The server hears only of changes: 3 when the player comes near, 4 when he leaves.
    if (near != engaged) {
      engaged = near;
      try {
        DataOutputStream o = Game.message();
        o.writeByte(near ? 3 : 4);
        o.writeInt(kind);
        Game.send(Game.VALUE, o);
      } catch (IOException e) {
      }
    }
    // let go, it gives up its target (an order still on its way finds it let go)
    if (!engaged)
      ordered = false;
    super.tick();
  }
}
