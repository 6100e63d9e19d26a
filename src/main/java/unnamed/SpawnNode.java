package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

// A quest: offered by its giver (altTypeId), handed in to its target (typeId).
public final class SpawnNode {
  public static final int QUEST = 33;
  // offered, under way, to hand in, done
  public static Menu groupA = new Menu(), groupB = new Menu(), groupC = new Menu(), groupD = new Menu();
  public int id, altTypeId, typeId;
  public String label, details;

  // accept it
  public void activate() {
    send(0);
  }

  // hand it in
  public void trigger() {
    send(1);
  }

  private void send(int action) {
    try {
      DataOutputStream o = Game.message();
      o.writeByte(action);
      o.writeShort(id);
      Game.send(QUEST, o);
    } catch (IOException e) {
    }
  }
}
