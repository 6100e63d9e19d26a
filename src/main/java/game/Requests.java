package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Builds and sends the client's in-game requests (the wire format is described in stubs/server/StandInServer.java).
public final class Requests
{
    // the free stat points, and the four attributes: [0] base, [1] bonus (STATS)
    public static int skillPoints;
    public static int[][] skillLevels = new int[2][4];
    public static final int IMAGE = 6, ATTACK = 30, NPC_OPEN = 31, NPC_CHOICE = 32, QUEST = 33, GUARDIAN = 34;
    public static final int REQUEST = 5, UPGRADE = 51, CHAT = 50, CHOICES = 52, LIST = 53, TRAVEL = 54;
    private static Requests instance;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    public static Requests getInstance()
    {
        if (instance == null)
            instance = new Requests();
        return instance;
    }

    private DataOutputStream begin()
    {
        buffer = new ByteArrayOutputStream();
        return out = new DataOutputStream(buffer);
    }

    private void end(int cmd)
    {
        Game.connection.send(cmd, buffer.toByteArray());
    }

    public final void sendChat(String to, String text)
    {
        try
        {
            begin().writeUTF(to);
            out.writeUTF(text);
            end(CHAT);
        }
        catch (IOException e)
        {
        }
    }

    // group 1: the player's data, kind 1 the stats
    public final void request(byte group, byte kind)
    {
        try
        {
            begin().writeByte(group);
            out.writeByte(kind);
            out.writeUTF("");
            end(REQUEST);
        }
        catch (IOException e)
        {
        }
    }

    // kind 0: count free points into attribute stat
    public final void upgradeSkill(byte kind, byte stat, short count)
    {
        try
        {
            begin().writeByte(kind);
            out.writeByte(stat);
            out.writeShort(count);
            end(UPGRADE);
        }
        catch (IOException e)
        {
        }
    }

    // the values of an input dialog
    public final void sendValues(short action, String[] values)
    {
        try
        {
            begin().writeShort(action);
            out.writeByte(values.length);
            for (int i = 0; i < values.length; i++)
                out.writeUTF(values[i]);
            end(CHOICES);
        }
        catch (IOException e)
        {
        }
    }

    // the values of a form of type `type`
    public final void sendForm(short type, short action, ItemList values)
    {
        try
        {
            begin().writeShort(type);
            out.writeShort(action);
            out.writeByte(values.size());
            for (int i = 0; i < values.size(); i++)
                out.writeUTF((String) values.get(i));
            end(LIST);
        }
        catch (IOException e)
        {
        }
    }

    // the travel countdown: 1 the time is up, 2 skipped
    public final void sendAction(byte result)
    {
        Game.connection.send(TRAVEL, new byte[] { result });
    }

    // the world's requests below
    public final void requestImage(int type, int id)
    {
        Game.connection.send(IMAGE, new byte[] { (byte) type, (byte) (id >> 8), (byte) id });
    }

    // the player strikes monster id
    public final void attack(short id)
    {
        Game.connection.send(ATTACK, new byte[] { (byte) (id >> 8), (byte) id });
    }

    // talks to an NPC (its id or its type): its menu comes back
    public final void open(byte npc)
    {
        Game.connection.send(NPC_OPEN, new byte[] { npc });
    }

    // the guardian's status is asked
    public final void open(short monster)
    {
        Game.connection.send(GUARDIAN, new byte[] { (byte) (monster >> 8), (byte) monster });
    }

    // a row of an NPC's menu from the server
    public final void choose(byte npc, byte action)
    {
        Game.connection.send(NPC_CHOICE, new byte[] { npc, action });
    }

    // action 0 accepts quest id, 1 hands it in
    public final void quest(byte action, short id)
    {
        Game.connection.send(QUEST, new byte[] { action, (byte) (id >> 8), (byte) id });
    }
}
