package app.dialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Sends the player's requests: form answers, stat upgrades and the guardian's status.
public final class ActionSender {
    private static final ActionSender instance = new ActionSender();
    private ByteArrayOutputStream buffer;

    public static ActionSender getInstance() {
        return instance;
    }

    private DataOutputStream begin() {
        buffer = new ByteArrayOutputStream();
        return new DataOutputStream(buffer);
    }

    // CHOICES: short action, byte n, n x utf
    public void sendSelection(short code, String[] values) {
        try {
            DataOutputStream o = begin();
            o.writeShort(code);
            o.writeByte(values.length);
            for (int i = 0; i < values.length; i++)
                o.writeUTF(values[i]);
            Game.send(52, buffer.toByteArray());
        } catch (IOException e) {
        }
    }

    // LIST: short type, short action, byte n, n x utf
    public void sendItems(short type, short code, ItemList values) {
        try {
            DataOutputStream o = begin();
            o.writeShort(type);
            o.writeShort(code);
            o.writeByte(values.size());
            for (int i = 0; i < values.size(); i++)
                o.writeUTF((String) values.get(i));
            Game.send(53, buffer.toByteArray());
        } catch (IOException e) {
        }
    }

    // UPGRADE: spends free points; the server answers STATS
    public void sendUpgrade(byte kind, byte attribute, short amount) {
        Game.send(51, new byte[] { kind, attribute, (byte) (amount >> 8), (byte) amount });
    }

    // GUARDIAN: the guardian's status
    public void requestInfo(short objectId) {
        Game.send(34, new byte[] { (byte) (objectId >> 8), (byte) objectId });
    }
}
