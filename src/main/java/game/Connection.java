package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// The socket to the game server (byte command, int length, payload; see stubs/server/StandInServer.java): a reader thread queues what comes, the game loop handles it.
public final class Connection
{
    public static final int LOGIN = 1, CHAR_LIST = 2, VALUE = 4, MESSAGE = 8, MAP = 21, CHAT_LINE = 60, STATS = 61, INPUT = 63, COUNTDOWN = 64, LOST = 255;
    public boolean active;
    private StreamConnection socket;
    private DataOutputStream out;
    private final Vector inbox = new Vector();
    private int generation;

    // connects to server i of the list and logs in; the characters come back
    public final void connect(int serverIndex)
    {
        final String[] s = Clock.servers[serverIndex];
        new Thread()
        {
            public void run()
            {
                try
                {
                    open(s[1], Integer.parseInt(s[2]));
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    new DataOutputStream(b).writeUTF(game.com.silverknight.TemMidlet.setting("user", "player"));
                    send(LOGIN, b.toByteArray());
                }
                catch (Exception e)
                {
                    Game.showMessage("Cannot reach " + s[0] + " (" + s[1] + ":" + s[2] + ")");
                }
            }
        }.start();
    }

    private synchronized void open(String host, int port) throws IOException
    {
        close();
        socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
        out = socket.openDataOutputStream();
        final DataInputStream in = socket.openDataInputStream();
        active = true;
        final int mine = ++generation;
        new Thread()
        {
            public void run()
            {
                read(mine, in);
            }
        }.start();
    }

    // closes the connection; what had come and was not handled is dropped
    public final synchronized void close()
    {
        generation++;
        synchronized (inbox)
        {
            inbox.removeAllElements();
        }
        try
        {
            if (socket != null)
            {
                out.close();
                socket.close();
            }
        }
        catch (IOException e)
        {
        }
        socket = null;
        active = false;
    }

    public final synchronized void send(int cmd, byte[] payload)
    {
        if (socket == null)
            return;
        try
        {
            out.writeByte(cmd);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }
        catch (IOException e)
        {
            close();
        }
    }

    // kind 0: the character chosen
    public final void sendValue(byte kind, int value)
    {
        byte[] b = { kind, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
        send(VALUE, b);
    }

    private void read(int mine, DataInputStream in)
    {
        try
        {
            while (mine == generation)
            {
                int cmd = in.readUnsignedByte();
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                queue(mine, cmd, b);
            }
        }
        catch (IOException e)
        {
            queue(mine, LOST, new byte[0]);
        }
    }

    private void queue(int mine, int cmd, byte[] b)
    {
        synchronized (inbox)
        {
            if (mine == generation)
                inbox.addElement(new Object[] { new Integer(cmd), b });
        }
    }

    // hands what has come to the game, on the game's thread
    public final void dispatch()
    {
        while (true)
        {
            Object[] m;
            synchronized (inbox)
            {
                if (inbox.isEmpty())
                    return;
                m = (Object[]) inbox.elementAt(0);
                inbox.removeElementAt(0);
            }
            int cmd = ((Integer) m[0]).intValue();
            try
            {
                handle(cmd, new DataInputStream(new ByteArrayInputStream((byte[]) m[1])));
            }
            catch (IOException e)
            {
                System.out.println("bad message " + cmd + ": " + e);
            }
        }
    }

    private void handle(int cmd, DataInputStream in) throws IOException
    {
        switch (cmd)
        {
            case CHAR_LIST:
                // no character select in this client: the account's first character plays
                if (in.readUnsignedByte() > 0)
                    sendValue((byte) 0, in.readInt());
                else
                    Game.showMessage("No character on this account.");
                break;
            case MESSAGE:
                Game.showMessage(in.readUTF());
                break;
            case MAP:
                readMap(in);
                break;
            case CHAT_LINE:
            {
                String to = in.readUTF(), sender = in.readUTF();
                ChatView.find(to, (byte) 0).addMessage(sender + ": " + in.readUTF(), sender);
                break;
            }
            case STATS:
                readStats(in);
                break;
            case INPUT:
            {
                // the server asks for values: a field for each label; OK sends them (mode 0 the values, 1 a form)
                int mode = in.readByte();
                short action = in.readShort(), type = in.readShort();
                String title = in.readUTF();
                String[] labels = new String[in.readUnsignedByte()];
                String[] texts = new String[labels.length];
                for (int i = 0; i < labels.length; i++)
                {
                    labels[i] = in.readUTF();
                    texts[i] = "";
                }
                DialogBox d = new DialogBox();
                d.showOptions(labels, new Cursor(Constants.okText, mode, d), action, type, title, texts, (byte) 0);
                Game.listDialog = d;
                break;
            }
            case COUNTDOWN:
                ChatScreen.getInstance().start(in.readShort());
                ChatScreen.getInstance().show();
                break;
            case LOST:
                close();
                Game.showMessage("The connection was lost.");
                new ServerListScreen().show();
                break;
        }
    }

    // the free points, the attributes, the stats and what the equipment adds; the stat page is laid out again
    private void readStats(DataInputStream in) throws IOException
    {
        NpcDialog.skillPoints = in.readShort();
        for (int i = 0; i < 4; i++)
        {
            NpcDialog.skillLevels[0][i] = in.readShort();
            NpcDialog.skillLevels[1][i] = in.readShort();
        }
        Player p = Effects.player;
        p.stats = new StatValue[in.readUnsignedByte()];
        for (int i = 0; i < p.stats.length; i++)
            p.stats[i] = new StatValue(in.readByte(), in.readInt());
        p.equipment.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--)
        {
            Equipment e = new Equipment();
            e.bonuses = new StatValue[in.readUnsignedByte()];
            for (int i = 0; i < e.bonuses.length; i++)
                e.bonuses[i] = new StatValue(in.readByte(), in.readInt());
            p.equipment.add(e);
        }
        if (WorldScreen.tabs != null)
            ((SkillMenu) WorldScreen.tabs.tabs.get(0)).layout();
    }

    // the map and the player on it: the game begins
    private void readMap(DataInputStream in) throws IOException
    {
        in.readShort();
        String name = in.readUTF();
        int w = in.readUnsignedByte(), h = in.readUnsignedByte();
        byte[] tiles = new byte[w * h];
        in.readFully(tiles);
        Game.map.load(name, w, h, tiles);
        Player p = new Player(in.readInt(), in.readUTF());
        p.level = in.readShort();
        in.readByte();
        p.x = in.readShort();
        p.y = in.readShort();
        p.hp = in.readInt();
        p.maxHp = in.readInt();
        Effects.player = p;
        Game.homeScreen.show();
    }
}
