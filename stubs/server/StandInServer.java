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
 *   4 VALUE    byte kind, int value                   kind 0 selects character `value` -> 21 MAP;
 *                                                     kind 3: monster `value` has taken the player as its target
 *                                                     (-> 38 MONSTER_ATTACK every 3 s; not the guardian, 110), kind 4: it has let go
 *   5 REQUEST  byte group, byte kind, utf param       (group 1: the player's data)
 *   6 IMAGE    byte type, short id                    -> 7 IMAGE
 *   the world:
 *   30 ATTACK     short monster                       -> 37 MONSTER_HIT; while it stands also 38 MONSTER_ATTACK
 *                 (it strikes back) and every other time 41 PET_ATTACK (the pet joins in)
 *   31 NPC_OPEN   byte npc (its id or its type)       -> 44 NPC_MENU
 *   32 NPC_CHOICE byte npc, byte action               0 talk, 1 repair -> 8 MESSAGE; 2 a letter -> 63 INPUT (CHOICES),
 *                 3 an order -> 63 INPUT (LIST, type 7); 4 travel -> 64 COUNTDOWN of Session.travelSeconds (20)
 *   33 QUEST      byte action (0 accept, 1 hand in), short quest -> 45 QUESTS, 8 MESSAGE
 *   34 GUARDIAN   short monster                       -> 39 GUARDIAN_STATUS (the client asks every 5 s)
 *   the in-game screens:
 *   5 REQUEST  group 1 kind 1                         -> 61 STATS;  group 1 kind 2 -> 62 SKILLS
 *   50 CHAT    utf to (channel or player), utf text    -> 60 CHAT_LINE back to `to` from "Echo" (to that conversation only)
 *   51 UPGRADE byte kind (0), byte attribute 0-3, short count  (spends free points) -> 61 STATS
 *   52 CHOICES short action, byte n, n x utf value     -> 8 MESSAGE "Received [v1][v2]..."
 *   53 LIST    short type, short action, byte n, n x utf (type 7 ends with time and date) -> 8 MESSAGE
 *   54 TRAVEL  byte result (1 time is up, 2 skipped)  -> 21 MAP where the trip leads (harbour, then meadow) and its world, 61 STATS;
 *              only for a trip this server started, else no answer (the client asks again every 20 s)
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
 *   the world:
 *               (the world follows: 35, 36, 42, 45, 40, 39, then a 43 every 12 s)
 *   35 MONSTER_CATALOG byte n, n x (short id, utf name, int maxHp, short level, byte kind); the kind picks
 *               the client's class: 0 plain, 3 ranged, 7 standing, 13 blinking (id 110: the guardian),
 *               14 charging, 15 circling
 *   36 MONSTERS byte n, n x (short id, short x, short y, short catalogue id)
 *   37 MONSTER_HIT short monster, int damage, int hp left, utf loot ("" unless it fell)
 *   38 MONSTER_ATTACK short monster, int target id, byte target kind (0 a player), short skill,
 *               short level, short reach, int damage
 *   39 GUARDIAN_STATUS short monster, byte level (1-4), int ms left, utf owner, byte paused (1: stop asking)
 *   40 PET      short id, int owner id, byte type, byte variant, byte team, short animation key,
 *               int length, animation data (the format EffectData reads; sheet: 7 IMAGE type 5, id = key)
 *   41 PET_ATTACK int owner id, byte skill (11 projectile, 12 effect), byte n, n x (int id, byte kind, int damage)
 *   42 NPCS     byte n, n x (byte id, byte type, short x, short y, byte offsetX, byte offsetY, byte frames,
 *               utf name, utf title, short blockX, short blockY, byte blockW, byte blockH, byte dialog
 *               (0 the server's menu, 1 its own with quests), utf info, short length, model (class, level,
 *               ..., colours at 12-14), int length, stall PNG (frames stacked), byte n, frame order)
 *   43 NPC_SAY  byte npc id, utf text (its speech bubble)
 *   44 NPC_MENU byte npc (as asked), utf title, byte n, n x (utf caption, byte action -> 32)
 *   45 QUESTS   byte n, n x (byte list (0 offered, 1 to hand in, 2 under way, 3 done), short id,
 *               byte giver type, byte target type, utf title, utf details)
 *
 * Image types of the world: 3 monster sheet (24x24 frames: stand, 2 walk, strike, hurt, fallen),
 * 5 pet sheet (24x24 parts side by side), 112 effect sprite (PNG and the layout Sprite.loadData reads).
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
                            sendWorld();
                        }
                // 3: a monster has taken the player as its target, 4: it has let go; the guardian never strikes its owner
                Mob target = mob(value);
                if (target != null && target.cat != 110 && (kind == 3 || kind == 4))
                    target.engaged = kind == 3;
                break;
            }
            case IMAGE_REQ: {
                int type = m.readUnsignedByte(), id = m.readShort();
                heard.add("image " + type + " " + id);
                if (!sendWorldImage(type, id))
                    sendImage(type, id);
                break;
            }
            // the world (monsters, guardian, pet, NPCs, effects): cases below
            case ATTACK:
                attack(m.readShort());
                break;
            case NPC_OPEN: {
                int npc = m.readByte();
                heard.add("open " + npc);
                sendNpcMenu(npc);
                break;
            }
            case NPC_CHOICE: {
                Npc npc = npc(m.readByte());
                int action = m.readByte();
                if (npc == null)
                    break;
                if (action == 2)
                    sendInputRequest(0, 1, 0, "Letter", "Name", "Message");
                else if (action == 3)
                    sendInputRequest(1, 2, 7, "Order", "Item", "Count", "Colour", "Size", "Note");
                else if (action == 4)
                    sendCountdown(travelSeconds);
                else
                    sendMessage(action == 1 ? "Your gear is as good as new." : npc.greeting);
                break;
            }
            case QUEST: {
                int action = m.readByte(), id = m.readShort();
                heard.add("quest " + action + " " + id);
                quest(action, id);
                break;
            }
            case GUARDIAN:
                heard.add("guardian " + m.readShort());
                sendGuardian();
                break;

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
                    sendWorld();
                    sendStats();
                }
                break;
            }

            default:
                break;
            }
        }

        // the world's senders below
        static final int ATTACK = 30, NPC_OPEN = 31, NPC_CHOICE = 32, QUEST = 33, GUARDIAN = 34,
                MONSTER_CATALOG = 35, MONSTERS = 36, MONSTER_HIT = 37, MONSTER_ATTACK = 38, GUARDIAN_STATUS = 39,
                PET = 40, PET_ATTACK = 41, NPCS = 42, NPC_SAY = 43, NPC_MENU = 44, QUESTS = 45;
        static final int GUARDIAN_ID = 8, PET_KEY = 301, ELDER = -3, SMITH = 5;
        // the catalogue: id, name, hit points, level, kind, loot
        static final Object[][] CATALOG = { { 104, "Slime", 60, 2, 0, "Slime jelly" }, { 120, "Bat", 45, 3, 3, "Bat wing" },
                { 131, "Thornbush", 90, 4, 7, "Thorn" }, { 150, "Imp", 50, 5, 13, "Imp horn" },
                { 140, "Boar", 80, 4, 14, "Boar tusk" }, { 160, "Wisp", 40, 3, 15, "Wisp light" },
                { 110, "Guardian", 1000, 1, 13, "" } };
        // the monsters: id, catalogue id, x, y
        static final int[][] PLACES = { { 1, 104, 216, 264 }, { 2, 104, 336, 408 }, { 3, 120, 72, 300 }, { 4, 131, 408, 312 },
                { 5, 150, 192, 456 }, { 6, 140, 552, 408 }, { 7, 160, 456, 504 }, { GUARDIAN_ID, 110, 150, 290 } };
        final List<Mob> mobs = new ArrayList<Mob>();
        final List<Npc> npcs = new ArrayList<Npc>();
        final java.util.Random rnd = new java.util.Random();
        // the quest: 0 offered, 2 under way, 1 to hand in, 3 done
        int attacks, petAttacks, quest, slain, said;
        long guardianUntil;
        Thread chatter;

        static final class Mob {
            int id, cat, kind, level, x, y, hp, maxHp;
            String name, loot;
            // it strikes the player every 3 s while it has the player as its target
            boolean engaged;
        }

        static final class Npc {
            int id, type, x, y, dialog, cls;
            String name, title, info, greeting;
            String[] lines;
        }

        Mob mob(int id) {
            for (Mob m : mobs)
                if (m.id == id)
                    return m;
            return null;
        }

        Npc npc(int key) {
            for (Npc n : npcs)
                if (n.id == key || n.type == key)
                    return n;
            return null;
        }

        // after the map: the monsters, the NPCs, the quests, the pet, the guardian, and the NPCs' talk
        void sendWorld() throws IOException {
            mobs.clear();
            for (int[] p : PLACES)
                for (Object[] c : CATALOG)
                    if ((Integer) c[0] == p[1]) {
                        Mob m = new Mob();
                        m.id = p[0];
                        m.cat = p[1];
                        m.x = p[2];
                        m.y = p[3];
                        m.name = (String) c[1];
                        m.hp = m.maxHp = (Integer) c[2];
                        m.level = (Integer) c[3];
                        m.kind = (Integer) c[4];
                        m.loot = (String) c[5];
                        mobs.add(m);
                    }
            Msg o = new Msg(MONSTER_CATALOG);
            o.writeByte(CATALOG.length);
            for (Object[] c : CATALOG) {
                o.writeShort((Integer) c[0]);
                o.writeUTF((String) c[1]);
                o.writeInt((Integer) c[2]);
                o.writeShort((Integer) c[3]);
                o.writeByte((Integer) c[4]);
            }
            send(o);
            o = new Msg(MONSTERS);
            o.writeByte(mobs.size());
            for (Mob m : mobs) {
                o.writeShort(m.id);
                o.writeShort(m.x);
                o.writeShort(m.y);
                o.writeShort(m.cat);
            }
            send(o);
            npcs.clear();
            npcs.add(npc(1, ELDER, 60, 240, 1, 3, "Elder", "Village elder", "What brings you to me?",
                    "Welcome, traveller. The slimes have grown bold this year.",
                    new String[] { "The slimes again... who will help us?", "Ask me about work if you are brave." }));
            npcs.add(npc(2, SMITH, 204, 168, 0, 0, "Smith", "Blacksmith", "",
                    "Steel and fire, friend. What do you need?",
                    new String[] { "Fine blades for sale!", "Hammer, anvil, and a long day ahead of me." }));
            sendNpcs();
            quest = 0;
            slain = 0;
            sendQuests();
            sendPet();
            guardianUntil = System.currentTimeMillis() + 30 * 60 * 1000;
            sendGuardian();
            for (Npc n : npcs)
                sendSay(n);
            if (chatter == null) {
                chatter = new Thread() {
                    public void run() {
                        try {
                            for (int t = 1; !socket.isClosed(); t++) {
                                Thread.sleep(3000);
                                for (Mob m : new ArrayList<Mob>(mobs))
                                    if (m.engaged)
                                        sendBlow(m);
                                if (t % 4 == 0)
                                    sendSay(npcs.get(said++ % npcs.size()));
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                chatter.setDaemon(true);
                chatter.start();
            }
        }

        static Npc npc(int id, int type, int x, int y, int dialog, int cls, String name, String title, String info,
                String greeting, String[] lines) {
            Npc n = new Npc();
            n.id = id;
            n.type = type;
            n.x = x;
            n.y = y;
            n.dialog = dialog;
            n.cls = cls;
            n.name = name;
            n.title = title;
            n.info = info;
            n.greeting = greeting;
            n.lines = lines;
            return n;
        }

        void sendNpcs() throws IOException {
            Msg o = new Msg(NPCS);
            o.writeByte(npcs.size());
            for (Npc n : npcs) {
                o.writeByte(n.id);
                o.writeByte(n.type);
                o.writeShort(n.x);
                o.writeShort(n.y);
                o.writeByte(0);
                o.writeByte(14);
                o.writeByte(2);
                o.writeUTF(n.name);
                o.writeUTF(n.title);
                // the stall blocks the tiles under it
                o.writeShort(n.x);
                o.writeShort(n.y - 24);
                o.writeByte(24);
                o.writeByte(24);
                o.writeByte(n.dialog);
                o.writeUTF(n.info);
                byte[] model = new byte[15];
                model[0] = (byte) n.cls;
                model[1] = 20;
                model[12] = (byte) n.id;
                model[13] = (byte) (n.id + 3);
                model[14] = (byte) (n.id + 5);
                o.writeShort(model.length);
                o.write(model);
                byte[] stall = png(stall(n.id));
                o.writeInt(stall.length);
                o.write(stall);
                byte[] order = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1 };
                o.writeByte(order.length);
                o.write(order);
            }
            send(o);
        }

        void sendSay(Npc n) throws IOException {
            Msg o = new Msg(NPC_SAY);
            o.writeByte(n.id);
            o.writeUTF(n.lines[rnd.nextInt(n.lines.length)]);
            send(o);
        }

        void sendNpcMenu(int key) throws IOException {
            Npc n = npc(key);
            if (n == null)
                return;
            Msg o = new Msg(NPC_MENU);
            o.writeByte(key);
            o.writeUTF(n.name);
            o.writeByte(3);
            o.writeUTF("Talk");
            o.writeByte(0);
            if (n.type == SMITH) {
                o.writeUTF("Repair");
                o.writeByte(1);
                o.writeUTF("Order goods");
                o.writeByte(3);
            } else {
                o.writeUTF("Write a letter");
                o.writeByte(2);
                o.writeUTF("Travel to the harbour");
                o.writeByte(4);
            }
            send(o);
        }

        void sendMessage(String text) throws IOException {
            Msg o = new Msg(MESSAGE);
            o.writeUTF(text);
            send(o);
        }

        void quest(int action, int id) throws IOException {
            if (action == 0 && quest == 0) {
                quest = 2;
                slain = 0;
                sendQuests();
                sendMessage("Quest accepted: Slime trouble.");
            } else if (action == 1 && quest == 1) {
                quest = 3;
                sendQuests();
                sendMessage("Thank you! The Elder gives you 50 gold.");
            }
        }

        void sendQuests() throws IOException {
            Msg o = new Msg(QUESTS);
            o.writeByte(1);
            o.writeByte(quest);
            o.writeShort(1);
            o.writeByte(ELDER);
            o.writeByte(ELDER);
            o.writeUTF("Slime trouble");
            o.writeUTF("Slay three slimes in the meadow (" + Math.min(slain, 3) + "/3), then see the Elder.");
            send(o);
        }

        // the monster strikes the player
        void sendBlow(Mob m) throws IOException {
            Msg o = new Msg(MONSTER_ATTACK);
            o.writeShort(m.id);
            o.writeInt(hero.id);
            o.writeByte(0);
            o.writeShort(30 + m.kind);
            o.writeShort(m.level);
            o.writeShort(m.kind == 7 ? 120 : m.kind == 3 ? 90 : 30);
            o.writeInt(2 + rnd.nextInt(4));
            send(o);
        }

        // the player's blow: the damage; a fallen monster drops its loot and is whole again when it rises
        void attack(int id) throws IOException {
            Mob m = mob(id);
            if (m == null || m.cat == 110)
                return;
            int damage = 8 + rnd.nextInt(10);
            m.hp -= damage;
            Msg o = new Msg(MONSTER_HIT);
            o.writeShort(id);
            o.writeInt(damage);
            o.writeInt(Math.max(0, m.hp));
            o.writeUTF(m.hp > 0 ? "" : "+ " + m.loot);
            send(o);
            if (m.hp <= 0) {
                m.hp = m.maxHp;
                m.engaged = false;
                if (m.cat == 104 && quest == 2 && ++slain >= 3)
                    quest = 1;
                if (m.cat == 104 && quest != 0)
                    sendQuests();
                return;
            }
            sendBlow(m);
            if (attacks++ % 2 == 0) {
                o = new Msg(PET_ATTACK);
                o.writeInt(hero.id);
                o.writeByte(petAttacks++ % 2 == 0 ? 11 : 12);
                o.writeByte(1);
                o.writeInt(id);
                o.writeByte(1);
                o.writeInt(20 + rnd.nextInt(10));
                send(o);
            }
        }

        void sendGuardian() throws IOException {
            long left = Math.max(0, guardianUntil - System.currentTimeMillis());
            Msg o = new Msg(GUARDIAN_STATUS);
            o.writeShort(GUARDIAN_ID);
            o.writeByte(3);
            o.writeInt((int) left);
            o.writeUTF(hero.name);
            o.writeByte(left > 0 ? 0 : 1);
            send(o);
        }

        void sendPet() throws IOException {
            Msg o = new Msg(PET);
            o.writeShort(500);
            o.writeInt(hero.id);
            o.writeByte(1);
            o.writeByte(0);
            o.writeByte(0);
            o.writeShort(PET_KEY);
            byte[] data = petAnimation();
            o.writeInt(data.length);
            o.write(data);
            send(o);
        }

        // the pet's animation as EffectData reads it: 4 parts 24x24 side by side (front, walking, striking,
        // back), a frame of each, no extras, and 8 frame orders (idle, walk, strike, hurt; front then back)
        static byte[] petAnimation() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(4);
            for (int i = 0; i < 4; i++) {
                d.writeByte(i * 24);
                d.writeByte(0);
                d.writeByte(24);
                d.writeByte(24);
                d.writeByte(i);
            }
            d.writeShort(4);
            for (int i = 0; i < 4; i++) {
                d.writeByte(1);
                d.writeShort(-12);
                d.writeShort(-24);
                d.writeByte(i);
                d.writeByte(0);
                d.writeByte(0);
            }
            d.writeShort(0);
            byte[][] orders = { { 0, 0, 0, 1 }, { 0, 1 }, { 2, 2, 2, 0 }, { 0 }, { 3 }, { 3, 3 }, { 2, 2, 2, 3 }, { 3 } };
            for (byte[] order : orders) {
                d.writeByte(order.length);
                d.write(order);
            }
            return b.toByteArray();
        }

        // an effect sprite's layout as Sprite.loadData reads it: 4 squares growing side by side,
        // a frame of each centred on the anchor, played in order
        static byte[] effectLayout(int size) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(4);
            int x = 0;
            for (int i = 0; i < 4; i++) {
                int s = size * (i + 1) / 4;
                d.writeByte(x);
                d.writeByte(0);
                d.writeByte(s);
                d.writeByte(s);
                d.writeByte(i);
                x += s;
            }
            d.writeShort(4);
            for (int i = 0; i < 4; i++) {
                int s = size * (i + 1) / 4;
                d.writeByte(1);
                d.writeShort(-s / 2);
                d.writeShort(-s / 2);
                d.writeByte(i);
                d.writeByte(0);
                d.writeByte(0);
            }
            short[] order = { 0, 0, 1, 2, 3 };
            d.writeByte(order.length);
            for (short f : order)
                d.writeShort(f);
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            return b.toByteArray();
        }

        static int effectSize(int id) {
            return id >= 52 && id <= 55 ? 56 + (id - 52) * 8 : 24;
        }

        // the world's images: monster and pet sheets, effect sprites; false for the others
        boolean sendWorldImage(int type, int id) throws IOException {
            Color c = new Color(Color.HSBtoRGB((id * 37 % 360) / 360f, 0.6f, 0.9f));
            BufferedImage img;
            byte[] data = new byte[0];
            Graphics2D g;
            switch (type) {
            case 3: // stand, walk, walk, strike, hurt, fallen; facing left
                img = new BufferedImage(24, 24 * 6, BufferedImage.TYPE_INT_ARGB);
                g = img.createGraphics();
                for (int f = 0; f < 6; f++) {
                    int y = f * 24;
                    g.setColor(f == 4 ? Color.WHITE : c);
                    if (f == 5)
                        g.fillOval(1, y + 16, 22, 7);
                    else
                        g.fillOval(3 + (f == 1 ? -1 : f == 2 ? 1 : 0), y + 7 + (f == 2 ? -1 : 0), 18, 16);
                    g.setColor(Color.BLACK);
                    if (f < 5)
                        g.fillRect(7, y + 12, 3, 3);
                    if (f == 3) {
                        g.setColor(Color.WHITE);
                        g.fillPolygon(new int[] { 0, 5, 5 }, new int[] { y + 15, y + 12, y + 18 }, 3);
                    }
                }
                break;
            case 5: // the pet's parts: front, walking, striking, back
                img = new BufferedImage(96, 24, BufferedImage.TYPE_INT_ARGB);
                g = img.createGraphics();
                for (int p = 0; p < 4; p++) {
                    int x = p * 24;
                    g.setColor(c);
                    g.fillOval(x + 4, 8 + (p == 1 ? -1 : 0), 16, 14);
                    g.fillPolygon(new int[] { x + 5, x + 8, x + 10 }, new int[] { 10, 3, 9 }, 3);
                    g.fillPolygon(new int[] { x + 14, x + 16, x + 19 }, new int[] { 9, 3, 10 }, 3);
                    g.setColor(Color.BLACK);
                    if (p != 3) {
                        g.fillRect(x + 8, 13, 2, 2);
                        g.fillRect(x + 14, 13, 2, 2);
                    }
                    if (p == 2) {
                        g.setColor(Color.YELLOW);
                        g.drawLine(x, 4, x + 6, 10);
                        g.drawLine(x, 12, x + 5, 13);
                    }
                }
                break;
            case 112: { // growing rings (auras) or bursts
                int size = effectSize(id);
                img = new BufferedImage(size * 10 / 4, size, BufferedImage.TYPE_INT_ARGB);
                g = img.createGraphics();
                int x = 0;
                for (int i = 0; i < 4; i++) {
                    int s = size * (i + 1) / 4;
                    g.setColor(c);
                    if (size > 24) {
                        g.setStroke(new java.awt.BasicStroke(3));
                        g.drawOval(x + 2, 2, s - 4, s - 4);
                    } else
                        g.fillOval(x, 0, s, s);
                    x += s;
                }
                data = effectLayout(size);
                break;
            }
            default:
                return false;
            }
            g.dispose();
            sendImage(type, id, png(img), data);
            return true;
        }

        // a market stall, two frames of 32x24 (its awning flaps)
        static BufferedImage stall(int id) {
            BufferedImage img = new BufferedImage(32, 48, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            for (int f = 0; f < 2; f++) {
                int y = f * 24;
                g.setColor(new Color(120, 80, 40));
                g.fillRect(2, y + 14, 28, 10);
                g.fillRect(3, y + 4, 2, 10);
                g.fillRect(27, y + 4, 2, 10);
                g.setColor(id == 1 ? new Color(60, 120, 200) : new Color(200, 60, 60));
                g.fillRect(0, y + 1 + f, 32, 5);
            }
            g.dispose();
            return img;
        }

        // the in-game screens' senders below
        static final int CHAT = 50, UPGRADE = 51, CHOICES = 52, LIST = 53, TRAVEL = 54,
                CHAT_LINE = 60, STATS = 61, SKILLS = 62, INPUT = 63, COUNTDOWN = 64;
        // what the clients sent, one line each (read by the tests), and how long a trip takes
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

        // the player on the map, at x, y
        void writePlayer(Msg o, int x, int y) throws IOException {
            o.writeInt(hero.id);
            o.writeUTF(hero.name);
            o.writeShort(hero.level);
            o.writeByte(hero.classType);
            o.writeShort(x);
            o.writeShort(y);
            o.writeInt(100 + hero.level * 10);
            o.writeInt(100 + hero.level * 10);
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
            writePlayer(o, 12 * 24, 12 * 24);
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
            writePlayer(o, 5 * 24, 6 * 24);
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
