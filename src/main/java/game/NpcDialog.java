package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Builds and sends the client's in-game requests (the wire format is described in stubs/server/StandInServer.java).
public final class NpcDialog
{
    public static final int CHAT = 50, CHOICES = 52, LIST = 53, TRAVEL = 54;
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
