/*
 * Holds one static socket shared by every caller. connect replaces any earlier socket and starts a
 * reader thread tagged with a new generation number, and close bumps the generation so an old
 * reader stops queueing. Messages wait in inbox until the game thread calls dispatch, which hands
 * each payload to MessageHandler as a stream. Both a failed send and a failed read of the current
 * socket end up as a LOST message.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// The socket to the game server. A message is a command byte, an int length and that many bytes;
// a reader thread queues what comes, and the game loop hands it to MessageHandler each frame.
public final class Connection implements Runnable {
    private static StreamConnection socket;
    private static DataOutputStream out;
    private static DataInputStream in;
    private static final Vector inbox = new Vector();
    /**
     * Bumped by every close and every connect. A reader compares its own number with it to learn
     * whether its socket is still the current one.
     */
    private static int generation;
    private final int mine;

    private Connection(int mine) {
        this.mine = mine;
    }

    public static synchronized void connect(String host, int port) throws IOException {
        // Drops the old socket and any messages still queued from it, and retires the old reader's
        // generation.
        close();
        socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
        out = socket.openDataOutputStream();
        in = socket.openDataInputStream();
        // The bump in close and this one both count. If generation was 4, close makes it 5 and the
        // new reader gets 6.
        new Thread(new Connection(++generation)).start();
    }

    public static synchronized boolean isOpen() {
        return socket != null;
    }

    public static synchronized void close() {
        generation++;
        // Messages from the previous session never reach MessageHandler.
        inbox.removeAllElements();
        try {
            if (socket != null) {
                in.close();
                out.close();
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }

    public static synchronized void send(int cmd, byte[] payload) {
        if (out == null || socket == null)
            return;
        try {
            out.writeByte(cmd);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            close();
            // the reader's generation is gone with the socket: the game hears of the loss from here
            inbox.addElement(new Object[] { new Integer(MessageHandler.LOST), new byte[0] });
        }
    }

    // hands what has come to the game, on the game's thread
    public static void dispatch() {
        while (true) {
            Object[] m;
            // The lock is held only while one message is taken off. The handler runs outside it,
            // so the reader can keep queueing in the meantime.
            synchronized (inbox) {
                if (inbox.isEmpty())
                    return;
                m = (Object[]) inbox.elementAt(0);
                inbox.removeElementAt(0);
            }
            int cmd = ((Integer) m[0]).intValue();
            // A message that fails to decode or handle is logged and skipped, and the loop goes on
            // to the next one.
            try {
                MessageHandler.handle(cmd, new DataInputStream(new ByteArrayInputStream((byte[]) m[1])));
            } catch (Exception e) {
                ArrayUtil.log("bad message " + cmd + ": " + e);
                e.printStackTrace();
            }
        }
    }

    public final void run() {
        // A local copy, so a later connect that replaces the static field cannot make this thread
        // read the new socket.
        DataInputStream din = in;
        try {
            while (mine == generation) {
                int cmd = din.readUnsignedByte();
                byte[] b = new byte[din.readInt()];
                din.readFully(b);
                synchronized (inbox) {
                    // Checked again under inbox's lock. close bumps generation before it clears
                    // inbox, so a stale message is either dropped here or cleared by close.
                    if (mine == generation)
                        inbox.addElement(new Object[] { new Integer(cmd), b });
                }
            }
        } catch (IOException e) {
            synchronized (inbox) {
                // A read error while still current reports LOST. One after close has retired this
                // generation, such as the error caused by closing the stream, stays silent.
                if (mine == generation)
                    inbox.addElement(new Object[] { new Integer(MessageHandler.LOST), new byte[0] });
            }
        }
    }
}
