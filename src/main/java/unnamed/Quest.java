package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

// A quest: offered by its giver (an NPC of kind giverKind), handed in to its target (targetKind).
public final class Quest {
  public static final int QUEST = 33;
  // offered, under way, to hand in, done
  public static ObjectList offered = new ObjectList(), underWay = new ObjectList(), toHandIn = new ObjectList(), done = new ObjectList();
  public int id, giverKind, targetKind;
  public String label, details;

  // accept it
  public void accept() {
    send(0);
  }

  // hand it in
  public void handIn() {
    send(1);
  }

  /**
   * Writes the action byte (0 accept, 1 hand in), then the id as a two-byte short. If a write
   * fails, the message is dropped unsent and no error is reported.
   */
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
