/*
 * Each sender calls begin for a fresh buffer, writes its fields big-endian through
 * DataOutputStream, then calls end, which hands the command number and the bytes to the
 * Dispatcher. buffer and out are shared by all senders, so begin and end must pair within one
 * call. An IOException during the writes skips end, so nothing is sent. The instance is created
 * lazily on the first get.
 */
package game2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Builds and sends the client's messages (the wire format is described in stubs/server/StandInServer.java).
public final class NetClient {
    /**
     * These codes go to Dispatcher.send beside the payload, not inside it.
     */
    public static final int LOGIN = 1, CREATE = 3, VALUE = 4, REQUEST = 5, IMAGE = 6, CHAT = 50, UPGRADE = 51, CHOICES = 52, LIST = 53, TRAVEL = 54;
    private static NetClient client;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    public static NetClient get() {
        if (client == null)
            client = new NetClient();
        return client;
    }

    /**
     * Replaces the previous buffer, so every message starts empty, and returns out for the first
     * write.
     */
    private DataOutputStream begin() {
        buffer = new ByteArrayOutputStream();
        return out = new DataOutputStream(buffer);
    }

    /**
     * Flushes so every written byte is in the buffer before it is copied out.
     */
    private void end(int cmd) {
        try {
            out.flush();
        } catch (IOException e) {
        }
        Dispatcher.getInstance().send(cmd, buffer.toByteArray());
    }

    public final void login(String user) {
        try {
            // writeUTF puts a two-byte length before the modified UTF-8 bytes.
            begin().writeUTF(user);
            end(LOGIN);
        } catch (IOException e) {
        }
    }

    public final void createCharacter(byte slot, String name, byte classType) {
        try {
            // Layout: slot byte, name string, class byte.
            begin().writeByte(slot);
            out.writeUTF(name);
            out.writeByte(classType);
            end(CREATE);
        } catch (IOException e) {
        }
    }

    // kind 0: the character chosen
    public final void send(byte kind, int value) {
        try {
            // Five bytes: kind, then the value as four.
            begin().writeByte(kind);
            out.writeInt(value);
            end(VALUE);
        } catch (IOException e) {
        }
    }

    // group 1: the player's data, kind 1 the stats, kind 2 the skills
    public final void send(byte group, byte kind, byte[] param) {
        try {
            begin().writeByte(group);
            out.writeByte(kind);
            // A null param goes out as an empty string.
            out.writeUTF(param == null ? "" : new String(param));
            end(REQUEST);
        } catch (IOException e) {
        }
    }

    public static final int ATTACK = 30, NPC_OPEN = 31, NPC_CHOICE = 32, QUEST = 33, GUARDIAN = 34;

    public final void attack(short monster) {
        try {
            // Two bytes. queryMonster uses the same layout and differs only in its command.
            begin().writeShort(monster);
            end(ATTACK);
        } catch (IOException e) {
        }
    }

    // the guardian's status
    public final void queryMonster(short monster) {
        try {
            begin().writeShort(monster);
            end(GUARDIAN);
        } catch (IOException e) {
        }
    }

    // an NPC's menu, by its id or type; then a row of it
    public final void npcOpen(byte npc) {
        try {
            begin().writeByte(npc);
            end(NPC_OPEN);
        } catch (IOException e) {
        }
    }

    public final void npcChoice(byte npc, byte action) {
        try {
            begin().writeByte(npc);
            out.writeByte(action);
            end(NPC_CHOICE);
        } catch (IOException e) {
        }
    }

    // 0 accept, 1 hand in
    public final void quest(byte action, short quest) {
        try {
            begin().writeByte(action);
            out.writeShort(quest);
            end(QUEST);
        } catch (IOException e) {
        }
    }

    public final void requestImage(int type, int id) {
        try {
            // Type goes as one byte and id as two, so each is cut to that width.
            begin().writeByte(type);
            out.writeShort(id);
            end(IMAGE);
        } catch (IOException e) {
        }
    }

    public final void sendChat(String to, String text) {
        try {
            begin().writeUTF(to);
            out.writeUTF(text);
            end(CHAT);
        } catch (IOException e) {
        }
    }

    // kind 0: count free points into attribute stat
    public final void sendUpgrade(byte kind, byte stat, short count) {
        try {
            begin().writeByte(kind);
            out.writeByte(stat);
            out.writeShort(count);
            end(UPGRADE);
        } catch (IOException e) {
        }
    }

    // the values of an input dialog (CHOICES)
    public final void sendFormValues(short action, String[] values) {
        try {
            begin().writeShort(action);
            // Action as two bytes, then the count as one byte, then each value as a string.
            out.writeByte(values.length);
            for (int i = 0; i < values.length; i++)
                out.writeUTF(values[i]);
            end(CHOICES);
        } catch (IOException e) {
        }
    }

    // the values of a list form (LIST)
    public final void sendMenuInput(short type, short action, ObjectList values) {
        try {
            begin().writeShort(type);
            out.writeShort(action);
            out.writeByte(values.size());
            for (int i = 0; i < values.size(); i++)
                out.writeUTF((String) values.get(i));
            end(LIST);
        } catch (IOException e) {
        }
    }

    // the travel countdown: 1 the time is up, 2 skipped
    public final void sendState(byte mode) {
        try {
            begin().writeByte(mode);
            end(TRAVEL);
        } catch (IOException e) {
        }
    }
}
