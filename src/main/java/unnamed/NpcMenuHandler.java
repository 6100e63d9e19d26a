package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

// Talks to the server for the NPCs: opening one, and the choice made in its menu.
public final class NpcMenuHandler {
  public static final int NPC_OPEN = 31, NPC_CHOICE = 32, CHOICES = 52, LIST = 53;
  private static final NpcMenuHandler instance = new NpcMenuHandler();

  public static NpcMenuHandler get() {
    return instance;
  }

  public void open(byte npcId) {
    try {
      // Each call writes to the shared buffer, then sends it straight away.
      DataOutputStream o = Game.message();
      o.writeByte(npcId);
      Game.send(NPC_OPEN, o);
    } catch (IOException e) {
    }
  }

  // the input dialog's values, for the server's action
  public void sendValues(short action, String[] values) {
    try {
      DataOutputStream o = Game.message();
      o.writeShort(action);
      // The count goes out as one byte, then one UTF string per value.
      o.writeByte(values.length);
      for (int i = 0; i < values.length; i++)
        o.writeUTF(values[i]);
      Game.send(CHOICES, o);
    } catch (IOException e) {
    }
  }

  // the list form's values (Strings), of its type, for the server's action
  public void sendMenu(short type, short action, ObjectList values) {
    try {
      DataOutputStream o = Game.message();
      // Unlike sendValues, the type comes before the action.
      o.writeShort(type);
      o.writeShort(action);
      o.writeByte(values.size());
      for (int i = 0; i < values.size(); i++)
        o.writeUTF((String) values.get(i));
      Game.send(LIST, o);
    } catch (IOException e) {
    }
  }

  // an action of NPC npc's menu
  public void choose(int action, int npc) {
    try {
      DataOutputStream o = Game.message();
      // The NPC comes first, then the action.
      o.writeByte(npc);
      o.writeByte(action);
      Game.send(NPC_CHOICE, o);
    } catch (IOException e) {
    }
  }
}
