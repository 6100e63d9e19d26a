package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * STAND-IN GAME SERVER. Not the game's server (which is not to be had): a plain replacement that
 * does just what the clients call or wait for, on loopback (system properties host, default the
 * loopback address, and port, default 19128). Run: see README.md.
 *
 * Wire format (the project's own; all numbers big-endian, strings as DataOutputStream.writeUTF):
 * every message is  byte command, int length, then length bytes of payload.
 *
 * Client to server:
 *   1 LOGIN    utf user                               -> 2 CHAR_LIST
 *   3 CREATE   byte slot, utf name, byte class        -> 2 CHAR_LIST (with the new character)
 *   4 VALUE    byte kind, int value                   kind 0 selects character `value` -> 21 MAP
 *   5 REQUEST  byte group, byte kind, utf param       (group 1: the player's data)
 *   6 IMAGE    byte type, short id                    -> 7 IMAGE
 *   the in-game screens:
 *   5 REQUEST  group 1 kind 1                         -> 61 STATS;  group 1 kind 2 -> 62 SKILLS
 *   50 CHAT    utf to (channel or player), utf text    -> 60 CHAT_LINE back to `to` from "Echo", but see the hooks
 *   51 UPGRADE byte kind (0), byte attribute 0-3, short count  (spends free points) -> 61 STATS
 *   52 CHOICES short action, byte n, n x utf value     -> 8 MESSAGE "Received [v1][v2]..."
 *   53 LIST    short type, short action, byte n, n x utf (type 7 ends with time and date) -> 8 MESSAGE
 *   54 TRAVEL  byte result (1 time is up, 2 skipped)  -> 21 MAP where the trip leads (harbour, then meadow), 61 STATS;
 *              only for a trip this server started, else no answer (the client asks again every 20 s)
 *   Test hooks: a chat line that is exactly "/form" asks for 2 values (answered by CHOICES), "/list" for 5
 *   (form type 7, by LIST), "/travel" starts a trip of Session.travelSeconds (20). The NPC menu can start
 *   the same through Session.sendInputRequest(mode, action, type, title, labels...) and sendCountdown(seconds).
 *
 * Server to client:
 *   2 CHAR_LIST byte n, n x (int id, byte class, utf name, short level, int weaponIcon,
 *               utf weaponName, byte weaponEffect, byte head, byte body, byte legs)
 *   7 IMAGE     byte type, short id, int pngLength, png, int dataLength, data
 *               types: 1 item icon (18x18), 2 sprite sheet (square frames stacked down),
 *               7 character sheet (24x32 frames: 0-1 stand, 2-3 walk, 4-5 act)
 *   8 MESSAGE   utf text
 *   21 MAP      short id, utf name, byte w, byte h, w*h tile bytes (0 open, 1 blocked, 2 water, 3 lava),
 *               then the player: int id, utf name, short level, byte class, short x, short y, int hp, int maxHp
 *   the in-game screens:
 *   60 CHAT_LINE utf conversation (channel or player), utf sender, utf text
 *   61 STATS    short free points, 4 x (short base, short bonus) for strength, agility, vitality, spirit,
 *               stats: byte n, n x (byte stat id, int value), then byte m pieces of equipment, each byte k, k x (byte id, int value)
 *   62 SKILLS   byte n, n x (byte slot, utf name, utf description, byte kind (0 normal, 1 weapon, 2 special), byte icon,
 *               byte weapon type, short required level, byte level learned, byte bonus levels, byte levels,
 *               levels x (int damage, cooldown ms, range, effect time ms, effect rate, bonus rate, duration ms, cost,
 *               requirement, byte a, a x (byte stat id, int value)))
 *   63 INPUT    byte mode (0 CHOICES, 1 LIST), short action, short type, utf title, byte n, n x utf label
 *   64 COUNTDOWN short seconds: the travel countdown
 *
 * Images are placeholders made here: flat single-colour shapes of the size the client expects.
 */
public final class StandInServer {
    static final int LOGIN = 1, CHAR_LIST = 2, CREATE = 3, VALUE = 4, REQUEST = 5, IMAGE_REQ = 6, IMAGE = 7,
            MESSAGE = 8, MAP = 21;
    // the accounts' characters, by user name
    final Map<String, List<Hero>> accounts = new HashMap<String, List<Hero>>();
    private ServerSocket socket;
    private int nextId = 1000;

    static final class Hero {
        int id, classType, level = 1, weaponIcon, effect;
        String name, weapon;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        int port = s.start(Integer.getInteger("port", 19128));
        System.out.println("stand-in server on port " + port);
        // with arguments: the emulator's, to start a MIDlet against this server in the same run
        if (args.length > 0)
            org.microemu.app.Main.main(args);
    }

    // listens on loopback; port 0 picks a free one; returns the port
    public int start(int port) throws IOException {
        String host = System.getProperty("host");
        socket = new ServerSocket(port, 50, host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host));
        Thread t = new Thread() {
            public void run() {
                try {
                    while (true)
                        new Session(StandInServer.this, socket.accept()).start();
                } catch (IOException e) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    synchronized List<Hero> account(String user) {
        List<Hero> list = accounts.get(user);
        if (list == null) {
            list = new ArrayList<Hero>();
            accounts.put(user, list);
            list.add(hero("Arthur", 0, 12));
            list.add(hero("Merlin", 2, 9));
        }
        return list;
    }

    synchronized Hero hero(String name, int classType, int level) {
        Hero h = new Hero();
        h.id = nextId++;
        h.name = name;
        h.classType = classType;
        h.level = level;
        h.weaponIcon = 40 + classType;
        h.weapon = new String[] { "Sword", "Bow", "Staff", "Fan" }[classType & 3];
        h.effect = level > 10 ? 2 : 0;
        return h;
    }

    /** One client. */
    public static class Session extends Thread {
        final StandInServer server;
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        String user = "";
        Hero hero;

        Session(StandInServer server, Socket socket) throws IOException {
            this.server = server;
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            setDaemon(true);
        }

        public void run() {
            try {
                while (true) {
                    int cmd = in.readUnsignedByte();
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    handle(cmd, new DataInputStream(new java.io.ByteArrayInputStream(b)));
                }
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException e2) {
                }
            }
        }

        void handle(int cmd, DataInputStream m) throws IOException {
            switch (cmd) {
            case LOGIN:
                user = m.readUTF();
                sendCharList();
                break;
            case CREATE: {
                m.readByte();
                String name = m.readUTF();
                int cls = m.readByte();
                List<Hero> list = server.account(user);
                if (list.size() < 3)
                    list.add(server.hero(name, cls, 1));
                sendCharList();
                break;
            }
            case VALUE: {
                int kind = m.readByte(), value = m.readInt();
                if (kind == 0)
                    for (Hero h : server.account(user))
                        if (h.id == value) {
                            hero = h;
                            sendMap();
                        }
                break;
            }
            case IMAGE_REQ: {
                int type = m.readUnsignedByte(), id = m.readShort();
                sendImage(type, id);
                break;
            }
            // the world (monsters, guardian, pet, NPCs, effects): cases below

            // the in-game screens (tabs, stats, skills, input dialog, travel, chat): cases below
            case REQUEST: {
                int group = m.readByte(), kind = m.readByte();
                if (group == 1 && kind == 1)
                    sendStats();
                else if (group == 1 && kind == 2)
                    sendSkills();
                break;
            }
            case CHAT: {
                String to = m.readUTF(), text = m.readUTF();
                heard.add("chat " + to + " " + text);
                if (text.equals("/form"))
                    sendInputRequest(0, 1, 0, "Letter", "Name", "Message");
                else if (text.equals("/list"))
                    sendInputRequest(1, 2, 7, "Order", "Item", "Count", "Colour", "Size", "Note");
                else if (text.equals("/travel"))
                    sendCountdown(travelSeconds);
                else
                    sendChatLine(to, "Echo", text);
                break;
            }
            case UPGRADE: {
                int kind = m.readByte(), stat = m.readByte(), count = m.readShort();
                heard.add("upgrade " + kind + " " + stat + " " + count);
                if (kind == 0 && stat >= 0 && stat < 4 && count > 0 && count <= points) {
                    points -= count;
                    attrs[stat] += count;
                }
                sendStats();
                break;
            }
            case CHOICES: {
                int action = m.readShort();
                String values = readValues(m);
                heard.add("choices " + action + " " + values);
                sendMessage("Received " + values);
                break;
            }
            case LIST: {
                int type = m.readShort(), action = m.readShort();
                String values = readValues(m);
                heard.add("list " + type + " " + action + " " + values);
                sendMessage("Received " + values);
                break;
            }
            case TRAVEL: {
                int result = m.readByte();
                heard.add("travel " + result);
                // a result for no trip started here is left unanswered: the client asks again every 20 s
                if (travelling) {
                    travelling = false;
                    away = !away;
                    if (away)
                        sendHarbour();
                    else
                        sendMap();
                    sendStats();
                }
                break;
            }

            default:
                break;
            }
        }

        // the world's senders below

        // the in-game screens' senders below
        static final int CHAT = 50, UPGRADE = 51, CHOICES = 52, LIST = 53, TRAVEL = 54,
                CHAT_LINE = 60, STATS = 61, SKILLS = 62, INPUT = 63, COUNTDOWN = 64;
        // what the in-game screens sent, one line each (read by the tests), and how long "/travel" takes
        public static final List<String> heard = java.util.Collections.synchronizedList(new ArrayList<String>());
        public static int travelSeconds = 20;
        // free stat points and the four attributes (strength, agility, vitality, spirit)
        int points = 5;
        final int[] attrs = { 8, 6, 7, 5 };
        boolean travelling, away;

        static String readValues(DataInputStream m) throws IOException {
            StringBuilder b = new StringBuilder();
            for (int n = m.readUnsignedByte(); n > 0; n--)
                b.append('[').append(m.readUTF()).append(']');
            return b.toString();
        }

        void sendMessage(String text) throws IOException {
            Msg o = new Msg(MESSAGE);
            o.writeUTF(text);
            send(o);
        }

        void sendChatLine(String to, String sender, String text) throws IOException {
            Msg o = new Msg(CHAT_LINE);
            o.writeUTF(to);
            o.writeUTF(sender);
            o.writeUTF(text);
            send(o);
        }

        // an input dialog: mode 0 answers by CHOICES, 1 by LIST; a field for each label
        void sendInputRequest(int mode, int action, int type, String title, String... labels) throws IOException {
            Msg o = new Msg(INPUT);
            o.writeByte(mode);
            o.writeShort(action);
            o.writeShort(type);
            o.writeUTF(title);
            o.writeByte(labels.length);
            for (String l : labels)
                o.writeUTF(l);
            send(o);
        }

        // a trip of that many seconds; its result is answered with the map it leads to
        void sendCountdown(int seconds) throws IOException {
            travelling = true;
            Msg o = new Msg(COUNTDOWN);
            o.writeShort(seconds);
            send(o);
        }

        // the attributes with the weapon's bonus, the stats they give, and the equipment's bonuses
        void sendStats() throws IOException {
            int[] bonus = { 2, 0, 1, 0 };
            int level = hero == null ? 1 : hero.level;
            Msg o = new Msg(STATS);
            o.writeShort(points);
            for (int i = 0; i < 4; i++) {
                o.writeShort(attrs[i]);
                o.writeShort(bonus[i]);
            }
            int str = attrs[0] + bonus[0], agi = attrs[1], vit = attrs[2] + bonus[2], spi = attrs[3];
            // stat ids: 0 attack, 1 defence, 2 hit, 3 dodge, 4 critical (tenths of a percent), 5 max HP, 6 max MP
            int[] stats = { str * 2 + level, vit * 2, agi * 3, agi * 10, agi * 5, 100 + vit * 10, 50 + spi * 8 };
            o.writeByte(stats.length);
            for (int i = 0; i < stats.length; i++) {
                o.writeByte(i);
                o.writeInt(stats[i]);
            }
            o.writeByte(2);
            o.writeByte(2); // the weapon
            o.writeByte(0);
            o.writeInt(5);
            o.writeByte(4);
            o.writeInt(20);
            o.writeByte(2); // the armour
            o.writeByte(1);
            o.writeInt(3);
            o.writeByte(3);
            o.writeInt(-10);
            send(o);
        }

        // four skills: a basic one, a learned weapon skill, one not learned, one above the character's level
        void sendSkills() throws IOException {
            String[][] text = { { "Strike", "A plain blow." }, { "Power Blow", "A heavy blow with the weapon that knocks the foe back." },
                    { "Guard", "Raises the defence for a while." }, { "Fury", "Strikes all foes around." } };
            int[] kinds = { 0, 1, 2, 0 }, required = { 1, 5, 8, 20 }, learned = { 1, 3, 0, 0 };
            Msg o = new Msg(SKILLS);
            o.writeByte(4);
            for (int s = 0; s < 4; s++) {
                o.writeByte(s);
                o.writeUTF(text[s][0]);
                o.writeUTF(text[s][1]);
                o.writeByte(kinds[s]);
                o.writeByte(s + 1);
                o.writeByte(hero == null ? 0 : hero.classType);
                o.writeShort(required[s]);
                o.writeByte(learned[s]);
                o.writeByte(s == 1 ? 1 : 0);
                o.writeByte(10);
                for (int l = 0; l < 10; l++) {
                    boolean guard = s == 2;
                    o.writeInt(guard ? 0 : 10 + 5 * l + 10 * s);
                    o.writeInt(2000 + 1000 * s);
                    o.writeInt(guard ? 0 : 40);
                    o.writeInt(guard ? 5000 + 500 * l : 0);
                    o.writeInt(guard ? 150 : 0);
                    o.writeInt(s == 1 ? 50 + 10 * l : 0);
                    o.writeInt(0);
                    o.writeInt(s == 0 ? 0 : 5 + l);
                    o.writeInt(l + 1);
                    o.writeByte(guard ? 1 : 0);
                    if (guard) {
                        o.writeByte(1);
                        o.writeInt(5 * (l + 1));
                    }
                }
            }
            send(o);
        }

        // where the trip from the meadow leads: a harbour, the sea along the bottom and a pier
        void sendHarbour() throws IOException {
            Msg o = new Msg(MAP);
            int w = 30, h = 24;
            o.writeShort(2);
            o.writeUTF("Harbour");
            o.writeByte(w);
            o.writeByte(h);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    o.writeByte(y >= 16 && !(x >= 12 && x <= 13 && y < 21) ? 2 : x == 0 || y == 0 || x == w - 1 ? 1 : 0);
            o.writeInt(hero.id);
            o.writeUTF(hero.name);
            o.writeShort(hero.level);
            o.writeByte(hero.classType);
            o.writeShort(12 * 24);
            o.writeShort(12 * 24);
            o.writeInt(100 + hero.level * 10);
            o.writeInt(100 + hero.level * 10);
            send(o);
        }


        void sendCharList() throws IOException {
            Msg o = new Msg(CHAR_LIST);
            List<Hero> list = server.account(user);
            o.writeByte(list.size());
            for (Hero h : list) {
                o.writeInt(h.id);
                o.writeByte(h.classType);
                o.writeUTF(h.name);
                o.writeShort(h.level);
                o.writeInt(h.weaponIcon);
                o.writeUTF(h.weapon);
                o.writeByte(h.effect);
                o.writeByte(h.id % 5);
                o.writeByte(h.classType + 1);
                o.writeByte(h.id % 3);
            }
            send(o);
        }

        // a meadow with a wall round it, a pond and some rocks
        void sendMap() throws IOException {
            Msg o = new Msg(MAP);
            int w = 30, h = 24;
            o.writeShort(1);
            o.writeUTF("Meadow");
            o.writeByte(w);
            o.writeByte(h);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int t = x == 0 || y == 0 || x == w - 1 || y == h - 1 ? 1 : 0;
                    if (x >= 18 && x <= 22 && y >= 4 && y <= 7)
                        t = 2;
                    if ((x * 7 + y * 13) % 53 == 0 && t == 0 && x > 3)
                        t = 1;
                    o.writeByte(t);
                }
            o.writeInt(hero.id);
            o.writeUTF(hero.name);
            o.writeShort(hero.level);
            o.writeByte(hero.classType);
            o.writeShort(5 * 24);
            o.writeShort(6 * 24);
            o.writeInt(100 + hero.level * 10);
            o.writeInt(100 + hero.level * 10);
            send(o);
        }

        void sendImage(int type, int id) throws IOException {
            BufferedImage img;
            Color c = new Color(Color.HSBtoRGB((id * 37 % 360) / 360f, 0.6f, 0.9f));
            switch (type) {
            case 7: { // a figure per frame: 0-1 stand, 2-3 walk, 4-5 act
                img = new BufferedImage(24, 32 * 6, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                for (int f = 0; f < 6; f++) {
                    int y = f * 32 + (f == 1 ? 1 : 0);
                    g.setColor(new Color(240, 200, 160));
                    g.fillOval(8, y + 1, 8, 8);
                    g.setColor(c);
                    g.fillRect(6, y + 9, 12, 12);
                    g.setColor(c.darker());
                    int spread = f == 2 ? 3 : f == 3 ? -3 : 0;
                    g.fillRect(7 - Math.max(0, spread), y + 21, 4, 10);
                    g.fillRect(13 + Math.min(0, spread), y + 21, 4, 10);
                    if (f >= 4) {
                        g.setColor(Color.LIGHT_GRAY);
                        g.fillRect(18, y + (f == 4 ? 2 : 10), 3, 12);
                    }
                }
                g.dispose();
                break;
            }
            case 2: { // square frames of a pulsing ball
                img = new BufferedImage(16, 64, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setColor(c);
                for (int f = 0; f < 4; f++)
                    g.fillOval(4 - f, f * 16 + 4 - f, 8 + 2 * f, 8 + 2 * f);
                g.dispose();
                break;
            }
            default: // an icon
                img = new BufferedImage(18, 18, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setColor(c);
                g.fillRect(2, 2, 14, 14);
                g.dispose();
            }
            sendImage(type, id, png(img), new byte[0]);
        }

        void sendImage(int type, int id, byte[] png, byte[] data) throws IOException {
            Msg o = new Msg(IMAGE);
            o.writeByte(type);
            o.writeShort(id);
            o.writeInt(png.length);
            o.write(png);
            o.writeInt(data.length);
            o.write(data);
            send(o);
        }

        static byte[] png(BufferedImage img) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        }

        synchronized void send(Msg m) throws IOException {
            m.flush();
            byte[] b = m.bytes.toByteArray();
            out.writeByte(m.cmd);
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }
    }

    /** A message being written. */
    static final class Msg extends DataOutputStream {
        final int cmd;
        final ByteArrayOutputStream bytes;

        Msg(int cmd) {
            this(cmd, new ByteArrayOutputStream());
        }

        private Msg(int cmd, ByteArrayOutputStream b) {
            super(b);
            this.cmd = cmd;
            this.bytes = b;
        }
    }
}
