/*
 * Keeps one socket to the game server, where every message is a command byte, an int length and
 * that many payload bytes. connect starts a reader thread that puts whole messages in a shared
 * inbox, and the game loop calls dispatch to take them off in order and handle them on its own
 * thread. A generation counter ties each reader to its connection: stop and connect raise it, and
 * a reader whose number no longer matches queues nothing more. A failed send or read queues the
 * LOST command locally, so handlers learn of a dropped connection the same way they learn of
 * server messages.
 */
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
    /**
     * LOST, 255, is the command this class queues for itself when the socket fails.
     */
    public static final int CHAR_LIST = 2, IMAGE = 7, MESSAGE = 8, MAP = 21, CHAT_LINE = 60, STATS = 61, SKILLS = 62, INPUT = 63, COUNTDOWN = 64, LOST = 255;
    private static Dispatcher dispatcher;
    public static SelectCharScreen selectScreen;
    // connected
    public boolean active;
    private StreamConnection socket;
    private DataOutputStream out;
    private DataInputStream in;
    private final Vector inbox = new Vector();
    /**
     * This goes up once per stop and once per connect. Each reader thread keeps the value it
     * started with and stops queuing once the two differ.
     */
    private int generation;

    public static Dispatcher getInstance() {
        if (dispatcher == null)
            dispatcher = new Dispatcher();
        return dispatcher;
    }

    /**
     * connect, stop and send share this object's lock, so a frame is never written while the
     * socket is being replaced. If Connector.open throws, the caller gets the IOException and
     * active stays false from the stop just before.
     */
    public final synchronized void connect(String host, int port) throws IOException {
        // The previous connection is closed and its reader cut off before the new socket is
        // opened.
        stop();
        socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
        out = socket.openDataOutputStream();
        in = socket.openDataInputStream();
        active = true;
        // For example, the first connect has stop raise generation to 1 and then takes 2 here. A
        // later stop raises it to 3, and the reader holding 2 leaves its loop.
        final int mine = ++generation;
        // The thread is handed this stream directly, so it keeps reading its own connection even
        // after the fields point to a newer one.
        final DataInputStream din = in;
        new Thread() {
            public void run() {
                read(mine, din);
            }
        }.start();
    }

    // closes the connection; what it had sent and nobody handled is dropped
    public final synchronized void stop() {
        // The generation goes up before the streams close. When the blocked reader then fails on
        // the closed stream, its number no longer matches, so no LOST is queued for a connection
        // that was closed on purpose.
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

    /**
     * Each frame is written and flushed whole. With no socket the call does nothing.
     */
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
            // stop has just emptied the inbox and cut off the reader, so this LOST is not lost in
            // the flush, and reaches the next dispatch.
            receive(LOST, new byte[0]);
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
            // readUnsignedByte gives commands 0 to 255, so LOST can arrive from the wire too. The
            // loop blocks in readFully until a whole payload has come.
            while (mine == generation) {
                int cmd = din.readUnsignedByte();
                byte[] b = new byte[din.readInt()];
                din.readFully(b);
                synchronized (inbox) {
                    // The check is made again under the inbox lock because stop may have run while
                    // this thread was blocked. stop raises generation and then flushes under the
                    // same lock, so a late message is either refused here or removed by that
                    // flush.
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
        // The lock is held only to take one message, so the reader can keep queuing while handlers
        // run. A message a handler queues through receive is handled in this same call.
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
                // Each payload gets its own stream, so a short or malformed payload ends with an
                // IOException that is logged. The loop then moves on to the next message.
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
            ImageCache.deliver(type, id, png);
            // The layout block after the image is optional: it is read only when at least 4 bytes
            // remain. Otherwise the length is 0 and readFully reads nothing, so an EFFECT image
            // with no trailing block stores empty data.
            byte[] data = new byte[in.available() >= 4 ? in.readInt() : 0];
            in.readFully(data);
            if (type == EFFECT)
                deliverData(id, data);
            break;
        }
        // the world: monsters, guardian, pet, NPCs, effects
        case MONSTER_CATALOG:
            readCatalog(in);
            break;
        case MONSTERS:
            for (int n = in.readUnsignedByte(); n > 0; n--)
                Monster.spawn(in.readShort(), in.readShort(), in.readShort(), in.readShort());
            break;
        case MONSTER_HIT:
            readMonsterHit(in);
            break;
        case MONSTER_ATTACK:
            readMonsterAttack(in);
            break;
        case GUARDIAN_STATUS:
            readGuardian(in);
            break;
        case PET:
            readPet(in);
            break;
        case PET_ATTACK:
            readPetAttack(in);
            break;
        case NPCS:
            readNpcs(in);
            break;
        // The text is kept as pendingBubble on the NPC. If no NPC has that key the text is read
        // and dropped.
        case NPC_SAY: {
            NpcCharacter npc = npc(in.readByte());
            String text = in.readUTF();
            if (npc != null)
                npc.pendingBubble = text;
            break;
        }
        case NPC_MENU:
            readNpcMenu(in);
            break;
        case QUESTS:
            readQuests(in);
            break;
        case MESSAGE:
            GameState.showMessage(in.readUTF());
            break;
        case MAP:
            readMap(in);
            break;
        case CHAT_LINE: {
            String to = in.readUTF(), sender = in.readUTF();
            // find opens a conversation named after the recipient if none exists yet, so a new
            // name adds a tab to the chat window.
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
            // The wire order is mode byte, action short, type short, title, then a label count
            // byte and that many labels.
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
            TravelScreen.getInstance().start(in.readShort());
            TravelScreen.getInstance().show();
            break;
        case LOST:
            HudState.visible = false;
            active = false;
            // The game returns to the session screen only from the home screen, the pending screen
            // or character select. On any other screen it stays put, with the HUD hidden and
            // active false.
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
            // The icon comes as an int and is narrowed to short, so only its low 16 bits remain;
            // for example 70000 becomes 4464.
            c.item = new ItemRef((short) icon, weapon, in.readByte());
            c.setAppearance(in.readByte(), in.readByte(), in.readByte());
            list.add(c);
        }
        HudState.visible = false;
        // The select screen is built once and reused for every later character list.
        if (selectScreen == null)
            selectScreen = new SelectCharScreen();
        selectScreen.setCharList(list);
        selectScreen.show();
    }

    // the map and the player on it: the game begins
    private void readMap(DataInputStream in) throws IOException {
        in.readShort();
        String name = in.readUTF();
        // Width and height are unsigned bytes, so the tile array holds at most 255 × 255 = 65025
        // bytes.
        int w = in.readUnsignedByte(), h = in.readUnsignedByte();
        byte[] tiles = new byte[w * h];
        in.readFully(tiles);
        GameState.map.load(name, w, h, tiles);
        Player p = new Player(in.readInt(), (byte) 0, in.readUTF(), 0, 0);
        p.level = in.readShort();
        p.classId = in.readByte();
        p.posX = in.readShort();
        p.posY = in.readShort();
        p.hp = in.readInt();
        p.maxHp = in.readInt();
        // The new player is set and the old map's actors, places and blocks are cleared, so
        // nothing from the previous map carries over. This message has to come before STATS, which
        // writes into Effects.player.
        Effects.player = p;
        Effects.actors.clear();
        World.places.clear();
        GameState.collision.clear();
        GameState.homeScreen.show();
    }

    public static final int MONSTER_CATALOG = 35, MONSTERS = 36, MONSTER_HIT = 37, MONSTER_ATTACK = 38, GUARDIAN_STATUS = 39,
            PET = 40, PET_ATTACK = 41, NPCS = 42, NPC_SAY = 43, NPC_MENU = 44, QUESTS = 45, EFFECT = 112;
    // how fast a fallen monster is flung away from the player (pixels a tick)
    public static final int FLING = 8;

    // an effect sprite's layout, which AnimatedSprite asked for
    private static void deliverData(int id, byte[] data) {
        // Effect layouts are keyed by the id as a string. A layout that arrives before
        // AnimatedSprite has asked for it gets a new entry with createdAt left at 0.
        CacheEntry entry = (CacheEntry) AnimatedSprite.cache.get("" + id);
        if (entry == null) {
            entry = new CacheEntry();
            AnimatedSprite.cache.put("" + id, entry);
        }
        // A non-null data field marks the entry as arrived.
        entry.data = data;
    }

    private static void readCatalog(DataInputStream in) throws IOException {
        // Each catalogue message replaces the whole catalogue rather than adding to it.
        Monster.catalog.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            CatalogEntry e = new CatalogEntry();
            e.id = in.readShort();
            e.name = in.readUTF();
            e.hp = in.readInt();
            e.level = in.readShort();
            e.type = in.readByte();
            Monster.catalog.add(e);
        }
    }

    // the player's blow: the damage shown, the monster hurt, or fallen and flung away with its loot shown
    private static void readMonsterHit(DataInputStream in) throws IOException {
        ActorBase e = ActorBase.findActor(in.readShort(), 1);
        int damage = in.readInt(), hp = in.readInt();
        String loot = in.readUTF();
        if (!(e instanceof Monster))
            return;
        Monster m = (Monster) e;
        m.hp = hp;
        Effects.add("-" + damage, m.posX, m.posY - m.height, 2, m.entityId);
        // A monster that survives is put into state 3 (hurt) with its animation restarted and its
        // movement stopped.
        if (hp > 0) {
            m.state = 3;
            m.frameTick = 0;
            m.offsetX = 0;
            m.offsetY = 0;
            return;
        }
        Player p = Effects.player;
        // The push runs along the line from the player to the monster and is scaled to about FLING
        // pixels. For example, 30 right and 40 below gives d = 50 and a push of (4, 6). The max
        // with 1 avoids dividing by zero when both stand on the same spot.
        int d = Math.max(1, ActorBase.distance(m.posX, m.posY, p.posX, p.posY));
        m.knockBack((m.posX - p.posX) * FLING / d, (m.posY - p.posY) * FLING / d, 12, 6);
        if (loot.length() > 0)
            Effects.add(loot, m.posX, m.posY - m.height - GameState.lineHeight, 1, m.entityId);
    }

    // a monster told to strike: it goes for its target and strikes once in reach
    private static void readMonsterAttack(DataInputStream in) throws IOException {
        ActorBase e = ActorBase.findActor(in.readShort(), 1);
        int target = in.readInt();
        byte kind = in.readByte();
        short id = in.readShort(), level = in.readShort();
        // On the wire, the skill's level comes before its range, but AttackInfo takes id, range,
        // level; each value is read into its own variable first so neither is mixed up.
        AttackInfo skill = new AttackInfo(id, in.readShort(), level);
        int damage = in.readInt();
        // Orders for missing or fallen (state 4) monsters are dropped.
        if (!(e instanceof Monster) || e.state == 4)
            return;
        Monster m = (Monster) e;
        m.owner = skill;
        // A fresh one-entry list replaces any order not yet carried out, so the newest order wins.
        m.pendingAttacks = new ObjectList("attack");
        m.pendingAttacks.add(new Target(target, kind, damage, skill));
        m.lastEventMs = Clock.now();
        m.hasTarget = true;
        m.targetId = target;
    }

    // the guardian's level, time left (ms), owner and whether it stops asking
    private static void readGuardian(DataInputStream in) throws IOException {
        ActorBase e = ActorBase.findActor(in.readShort(), 1);
        int level = in.readByte();
        long left = in.readInt();
        String owner = in.readUTF();
        boolean paused = in.readByte() != 0;
        if (!(e instanceof Guardian))
            return;
        Guardian g = (Guardian) e;
        g.setStage(level);
        // The server sends the time left in milliseconds, which becomes an absolute deadline on
        // this phone's clock.
        g.setDeadline(Clock.now() + left);
        g.ownerName = owner;
        g.paused = paused;
    }

    // the player's pet, with its animation data
    private static void readPet(DataInputStream in) throws IOException {
        short id = in.readShort();
        ActorBase master = ActorBase.findActor(in.readInt(), 0);
        byte type = in.readByte(), variant = in.readByte(), team = in.readByte();
        int key = in.readShort();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        if (master == null)
            return;
        // The pet's animation data goes into ActorBase.cache under its key as a string, as a list
        // holding one EffectData. The whole record is read before the owner check, and an unknown
        // owner drops the pet.
        Chaser pet = new Chaser(master, id, type, variant, team);
        pet.spriteKey = key;
        ObjectList anim = new ObjectList("pet animation");
        anim.add(new EffectData(data, data.length));
        ActorBase.cache.put("" + key, anim);
        Effects.addActor(pet);
    }

    // the targets a pet is to attack (its owner's id names it), with skill 11 or 12
    private static void readPetAttack(DataInputStream in) throws IOException {
        // The pet is looked up by its owner's id among actors of type 9. Its targets come without
        // a skill, and the skill byte goes into kind.
        ActorBase pet = ActorBase.findActor(in.readInt(), 9);
        int skill = in.readByte();
        ObjectList targets = new ObjectList("pet targets");
        for (int n = in.readUnsignedByte(); n > 0; n--)
            targets.add(new Target(in.readInt(), in.readByte(), in.readInt(), null));
        if (pet == null)
            return;
        pet.targets = targets;
        pet.kind = skill;
        // setState with 2 starts the attack phase and also resets ticks and movement.
        pet.setState((byte) 2);
    }

    private static void readNpcs(DataInputStream in) throws IOException {
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            byte id = in.readByte(), code = in.readByte();
            short x = in.readShort(), y = in.readShort();
            byte offX = in.readByte(), offY = in.readByte(), frameCount = in.readByte();
            String name = in.readUTF(), title = in.readUTF();
            short mapX = in.readShort(), mapY = in.readShort();
            byte w = in.readByte(), h = in.readByte(), dialog = in.readByte();
            String info = in.readUTF();
            byte[] model = new byte[in.readShort()];
            in.readFully(model);
            byte[] image = new byte[in.readInt()];
            in.readFully(image);
            byte[] frames = new byte[in.readUnsignedByte()];
            in.readFully(frames);
            NpcCharacter npc = new NpcCharacter(id, x, y, offX, offY, frameCount, name, title, mapX, mapY, w, h, model, image, frames);
            // The code byte becomes the entity id, and npc finds an NPC by either this or its NPC
            // id.
            npc.entityId = code;
            npc.entityType = 2;
            npc.interactionType = dialog;
            npc.infoLine = info;
            Effects.addActor(npc);
        }
    }

    // an NPC by its id or its type
    static NpcCharacter npc(int key) {
        // This is a linear scan of the actors, and the first NPC whose NPC id or entity id equals
        // key wins.
        for (int i = 0; i < Effects.actors.size(); i++) {
            Object a = Effects.actors.get(i);
            if (a instanceof NpcCharacter && (((NpcCharacter) a).getNpcId() == key || ((NpcCharacter) a).entityId == key))
                return (NpcCharacter) a;
        }
        return null;
    }

    // the menu the server has for an NPC: each row goes back to the server
    private static void readNpcMenu(DataInputStream in) throws IOException {
        NpcCharacter npc = npc(in.readByte());
        String title = in.readUTF();
        ObjectList rows = new ObjectList("npc menu");
        for (int n = in.readUnsignedByte(); n > 0; n--)
            rows.add(new ItemPanel(in.readUTF(), NpcDialog.SERVER_ROW, in.readByte(), npc));
        if (npc != null)
            GameState.menuManager.showList(rows, 2, title, true, npc);
    }

    // lists: 0 offered, 1 to hand in, 2 under way, 3 done
    private static void readQuests(DataInputStream in) throws IOException {
        ObjectList[] lists = { Quest.offers, Quest.turnIns, Quest.inProgress, Quest.done };
        // All four lists are cleared first, so each message replaces every quest list.
        for (int i = 0; i < lists.length; i++)
            lists[i].clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            // The list byte is masked with 3, so any value picks one of the four; for example 6
            // goes to list 2, under way.
            ObjectList list = lists[in.readByte() & 3];
            new Quest(in.readShort(), in.readByte(), in.readByte(), in.readUTF(), in.readUTF(), list);
        }
    }

    // the free points, the attributes (base, bonus), the stats and what the equipment adds to them
    private void readStats(DataInputStream in) throws IOException {
        Player.statPoints = in.readShort();
        for (int i = 0; i < 4; i++) {
            // The base and bonus values for each attribute arrive as a pair: base in stats[0],
            // bonus in stats[1].
            Player.stats[0][i] = in.readShort();
            Player.stats[1][i] = in.readShort();
        }
        Player p = Effects.player;
        p.entries = readEntries(in);
        // The equipment list is rebuilt from scratch, one Equipment per entry list that arrives.
        p.equipment.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            Equipment e = new Equipment();
            e.mods = readEntries(in);
            p.equipment.add(e);
        }
    }

    private static StatEntry[] readEntries(DataInputStream in) throws IOException {
        StatEntry[] e = new StatEntry[in.readUnsignedByte()];
        // Each entry is a stat id as an unsigned byte followed by an int value.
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
            // The skill's level byte also serves as its index into Player.levels and Player.bonus.
            Player.levels[s.level] = in.readByte();
            Player.bonus[s.level] = in.readByte();
            s.levels = new SkillLevel[in.readUnsignedByte()];
            for (int j = 0; j < s.levels.length; j++) {
                SkillLevel l = s.levels[j] = new SkillLevel();
                // Each level is nine ints in this fixed order, followed by its attribute entries.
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
