package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

// Talks to the server for the NPCs: opening one, and the choice made in its menu.
public final class NpcMenuHandler {
  public static final int NPC_OPEN = 31, NPC_CHOICE = 32;
  private static final NpcMenuHandler instance = new NpcMenuHandler();

  public static NpcMenuHandler get() {
    return instance;
  }

  public void open(byte npcId) {
    try {
      DataOutputStream o = Game.message();
      o.writeByte(npcId);
      Game.send(NPC_OPEN, o);
    } catch (IOException e) {
    }
  }

  // an action of NPC npc's menu
  public void choose(int action, int npc) {
    try {
      DataOutputStream o = Game.message();
      o.writeByte(npc);
      o.writeByte(action);
      Game.send(NPC_CHOICE, o);
    } catch (IOException e) {
    }
  }
}
