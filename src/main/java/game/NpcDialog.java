package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Builds and sends the client's in-game requests (the wire format is described in stubs/server/StandInServer.java).
public final class NpcDialog
{
    // the free stat points, and the four attributes: [0] base, [1] bonus (STATS)
    public static int skillPoints;
    public static int[][] skillLevels = new int[2][4];
    public static final int REQUEST = 5, UPGRADE = 51, CHAT = 50, CHOICES = 52, LIST = 53, TRAVEL = 54;
    private static NpcDialog instance;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    public static NpcDialog getInstance()
    {
        if (instance == null)
            instance = new NpcDialog();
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
}
