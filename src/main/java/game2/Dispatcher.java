package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// The socket to the game server and what its messages (command byte, int length, payload) do; a reader thread queues them, the game loop handles them.
public final class Dispatcher {
    public static final int CHAR_LIST = 2, IMAGE = 7, MESSAGE = 8, MAP = 21, CHAT_LINE = 60, STATS = 61, SKILLS = 62, INPUT = 63, COUNTDOWN = 64, LOST = 255;
    private static Dispatcher dispatcher;
    public static SelectCharScreen selectScreen;
    // connected
    public boolean active;
    private StreamConnection socket;
    private DataOutputStream out;
    private DataInputStream in;
    private final Vector inbox = new Vector();
    private int generation;

    public static Dispatcher getInstance() {
        if (dispatcher == null)
            dispatcher = new Dispatcher();
        return dispatcher;
    }

    public final synchronized void connect(String host, int port) throws IOException {
        stop();
        socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
        out = socket.openDataOutputStream();
        in = socket.openDataInputStream();
        active = true;
        final int mine = ++generation;
        final DataInputStream din = in;
        new Thread() {
            public void run() {
                read(mine, din);
            }
        }.start();
    }

    // closes the connection; what it had sent and nobody handled is dropped
    public final synchronized void stop() {
        generation++;
        flush();
        try {
            if (socket != null) {
                in.close();
                out.close();
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
        active = false;
    }

    // drops what has come and has not been handled
    public final void flush() {
        synchronized (inbox) {
            inbox.removeAllElements();
        }
    }

    public final synchronized void send(int cmd, byte[] payload) {
        if (socket == null)
            return;
        try {
            out.writeByte(cmd);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            stop();
        }
    }

    // queues a message as if the server had sent it
    public final void receive(int cmd, byte[] payload) {
        synchronized (inbox) {
            inbox.addElement(new Object[] { new Integer(cmd), payload });
        }
    }

    private void read(int mine, DataInputStream din) {
        try {
            while (mine == generation) {
                int cmd = din.readUnsignedByte();
                byte[] b = new byte[din.readInt()];
                din.readFully(b);
                synchronized (inbox) {
                    if (mine == generation)
                        inbox.addElement(new Object[] { new Integer(cmd), b });
                }
            }
        } catch (IOException e) {
            synchronized (inbox) {
                if (mine == generation)
                    inbox.addElement(new Object[] { new Integer(LOST), new byte[0] });
            }
        }
    }

    // hands what has come to the game, on the game's thread
    public final void dispatch() {
        while (true) {
            Object[] m;
            synchronized (inbox) {
                if (inbox.isEmpty())
                    return;
                m = (Object[]) inbox.elementAt(0);
                inbox.removeElementAt(0);
            }
            int cmd = ((Integer) m[0]).intValue();
            try {
                handle(cmd, new DataInputStream(new ByteArrayInputStream((byte[]) m[1])));
            } catch (IOException e) {
                System.out.println("bad message " + cmd + ": " + e);
            }
        }
    }

    private void handle(int cmd, DataInputStream in) throws IOException {
        switch (cmd) {
        case CHAR_LIST:
            readCharList(in);
            break;
        case IMAGE: {
            int type = in.readUnsignedByte();
            int id = in.readShort();
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            ItemLookup.deliver(type, id, png);
            break;
        }
        case MESSAGE:
            GameState.showMessage(in.readUTF());
            break;
        case MAP:
            readMap(in);
            break;
        case CHAT_LINE: {
            String to = in.readUTF(), sender = in.readUTF();
            ChatRouter.find(to, (byte) 0).addMessage(sender + ": " + in.readUTF(), sender);
            break;
        }
        case STATS:
            readStats(in);
            break;
        case SKILLS:
            readSkills(in);
            break;
        case INPUT: {
            // the server asks for values: a field for each label; OK sends them (mode 0 CHOICES, 1 LIST)
            int mode = in.readByte();
            short action = in.readShort(), type = in.readShort();
            String title = in.readUTF();
            String[] labels = new String[in.readUnsignedByte()];
            for (int i = 0; i < labels.length; i++)
                labels[i] = in.readUTF();
            DialogBox d = new DialogBox();
            d.showForm(labels, new Panel(Constants.confirmLabel, mode, d), action, type, title);
            GameState.activeDialog = d;
            break;
        }
        case COUNTDOWN:
            ConnectingScreen.getInstance().start(in.readShort());
            ConnectingScreen.getInstance().show();
            break;
        case LOST:
            HudState.visible = false;
            active = false;
            if (GameState.currentScreen == GameState.homeScreen || GameState.currentScreen == GameState.pending
                    || GameState.currentScreen == selectScreen)
                GameState.session.show();
            break;
        }
    }

    // the account's characters: the character select screen opens with them
    private void readCharList(DataInputStream in) throws IOException {
        ObjectList list = new ObjectList("characters");
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            PlayerUnit c = new PlayerUnit(in.readInt(), in.readByte(), in.readUTF(), 0, 0);
            c.level = in.readShort();
            int icon = in.readInt();
            String weapon = in.readUTF();
            c.item = new ItemRef((short) icon, weapon, in.readByte());
            c.setAppearance(in.readByte(), in.readByte(), in.readByte());
            list.add(c);
        }
        HudState.visible = false;
        if (selectScreen == null)
            selectScreen = new SelectCharScreen();
        selectScreen.setCharList(list);
        selectScreen.show();
    }

    // the map and the player on it: the game begins
    private void readMap(DataInputStream in) throws IOException {
        in.readShort();
        String name = in.readUTF();
        int w = in.readUnsignedByte(), h = in.readUnsignedByte();
        byte[] tiles = new byte[w * h];
        in.readFully(tiles);
        GameState.map.load(name, w, h, tiles);
        Player p = new Player(in.readInt(), (byte) 0, in.readUTF(), 0, 0);
        p.level = in.readShort();
        p.classId = in.readByte();
        p.x = in.readShort();
        p.y = in.readShort();
        p.hp = in.readInt();
        p.maxHp = in.readInt();
        Effects.player = p;
        Effects.particles.clear();
        GameState.homeScreen.show();
    }

    // the free points, the attributes (base, bonus), the stats and what the equipment adds to them
    private void readStats(DataInputStream in) throws IOException {
        Player.gold = in.readShort();
        for (int i = 0; i < 4; i++) {
            Player.stats[0][i] = in.readShort();
            Player.stats[1][i] = in.readShort();
        }
        Player p = Effects.player;
        p.entries = readEntries(in);
        p.equipment.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            Equipment e = new Equipment();
            e.mods = readEntries(in);
            p.equipment.add(e);
        }
    }

    private static StatEntry[] readEntries(DataInputStream in) throws IOException {
        StatEntry[] e = new StatEntry[in.readUnsignedByte()];
        for (int i = 0; i < e.length; i++)
            e[i] = new StatEntry(in.readUnsignedByte(), in.readInt());
        return e;
    }

    // the player's skills, with what each does at every level
    private void readSkills(DataInputStream in) throws IOException {
        SkillScreen.skills.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            SkillData s = new SkillData();
            s.level = in.readUnsignedByte();
            s.name = in.readUTF();
            s.description = in.readUTF();
            s.kind = in.readByte();
            s.iconId = in.readByte();
            s.tier = in.readByte();
            s.requiredLevel = in.readShort();
            Player.levels[s.level] = in.readByte();
            Player.bonus[s.level] = in.readByte();
            s.levels = new SkillLevel[in.readUnsignedByte()];
            for (int j = 0; j < s.levels.length; j++) {
                SkillLevel l = s.levels[j] = new SkillLevel();
                l.power = in.readInt();
                l.recharge = in.readInt();
                l.stacks = in.readInt();
                l.castTime = in.readInt();
                l.chance = in.readInt();
                l.critChance = in.readInt();
                l.duration = in.readInt();
                l.upkeep = in.readInt();
                l.rank = in.readInt();
                l.attrs = readEntries(in);
            }
            SkillScreen.skills.add(s);
        }
    }
}
