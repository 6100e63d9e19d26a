package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Builds and sends the client's messages (the wire format is described in stubs/server/StandInServer.java).
public final class Requests {
    /**
     * Each is the command number handed to Connection.send with the message's bytes.
     */
    public static final int LOGIN = 1, CREATE = 3, VALUE = 4, REQUEST = 5, IMAGE = 6;
    private static Requests manager;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    public static Requests getInstance() {
        // One shared builder: begin replaces the buffer, so each message must be ended before the
        // next begins.
        if (manager == null)
            manager = new Requests();
        return manager;
    }

    private DataOutputStream begin() {
        buffer = new ByteArrayOutputStream();
        return out = new DataOutputStream(buffer);
    }

    private void end(int cmd) {
        try {
            // A failed flush is ignored and the buffer is sent as it stands.
            out.flush();
        } catch (IOException e) {
        }
        Connection.send(cmd, buffer.toByteArray());
    }

    // the world's messages
    public static final int ATTACK = 30, NPC_OPEN = 31, NPC_CHOICE = 32, QUEST = 33, GUARDIAN = 34;

    // the player strikes a monster
    public final void attack(short monsterId) {
        try {
            // The id goes as two bytes, high byte first, as DataOutputStream writes it.
            begin().writeShort(monsterId);
            end(ATTACK);
        } catch (IOException e) {
        }
    }

    // talk to an NPC: the server answers with its menu
    public final void open(byte npcId) {
        try {
            begin().writeByte(npcId);
            end(NPC_OPEN);
        } catch (IOException e) {
        }
    }

    // a row of the menu the server sent for an NPC
    public final void npcChoice(byte npcId, byte action) {
        try {
            begin().writeByte(npcId);
            out.writeByte(action);
            end(NPC_CHOICE);
        } catch (IOException e) {
        }
    }

    // action 0 accepts a quest, 1 hands it in
    public final void questAction(byte action, short questId) {
        try {
            begin().writeByte(action);
            out.writeShort(questId);
            end(QUEST);
        } catch (IOException e) {
        }
    }

    // the guardian's level and time left
    public final void requestStatus(short monsterId) {
        try {
            begin().writeShort(monsterId);
            end(GUARDIAN);
        } catch (IOException e) {
        }
    }

    // the in-game screens' messages
    public static final int CHAT = 50, UPGRADE = 51, CHOICES = 52, LIST = 53, TRAVEL = 54;

    // a line to a channel or a player
    public final void sendChat(String to, String text) {
        try {
            // writeUTF puts a two-byte length before each string; one over 65535 encoded bytes
            // throws, and then nothing is sent.
            begin().writeUTF(to);
            out.writeUTF(text);
            end(CHAT);
        } catch (IOException e) {
        }
    }

    // kind 0: count free points into attribute stat
    public final void requestUpgrade(byte kind, byte stat, short count) {
        try {
            begin().writeByte(kind);
            out.writeByte(stat);
            out.writeShort(count);
            end(UPGRADE);
        } catch (IOException e) {
        }
    }

    // the values of the input dialog the server asked for
    public final void sendChoices(short action, String[] values) {
        try {
            begin().writeShort(action);
            // The count is written as one byte, the low 8 bits of the length.
            out.writeByte(values.length);
            for (int i = 0; i < values.length; i++)
                out.writeUTF(values[i]);
            end(CHOICES);
        } catch (IOException e) {
        }
    }

    // a form's values (Strings)
    public final void sendList(short type, short action, ObjectList values) {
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

    // the travel countdown is over (1) or skipped (2)
    public final void sendCountdownResult(byte result) {
        try {
            begin().writeByte(result);
            end(TRAVEL);
        } catch (IOException e) {
        }
    }

    public final void login(String user) {
        try {
            begin().writeUTF(user);
            end(LOGIN);
        } catch (IOException e) {
        }
    }

    public final void createCharacter(byte slot, String name, byte classType) {
        try {
            begin().writeByte(slot);
            out.writeUTF(name);
            out.writeByte(classType);
            end(CREATE);
        } catch (IOException e) {
        }
    }

    // kind 0: the character chosen; 2: the tutorial's progress; 3, 4: a monster has taken the player as its target, has let go
    public final void sendValue(byte kind, int value) {
        try {
            begin().writeByte(kind);
            // The value goes as four bytes, so a monster's code is sent whole, unlike the two-byte
            // ids elsewhere.
            out.writeInt(value);
            end(VALUE);
        } catch (IOException e) {
        }
    }

    // group 1: the player's data, kind 1 the stats, kind 2 the skills
    public final void sendRequest(byte group, byte kind, String param) {
        try {
            begin().writeByte(group);
            out.writeByte(kind);
            // A null param goes as an empty string.
            out.writeUTF(param == null ? "" : param);
            end(REQUEST);
        } catch (IOException e) {
        }
    }

    public final void requestImage(int type, int id) {
        try {
            begin().writeByte(type);
            // Only the id's low 16 bits are written.
            out.writeShort(id);
            end(IMAGE);
        } catch (IOException e) {
        }
    }
}
