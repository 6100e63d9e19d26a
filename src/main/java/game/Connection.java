/*
 * Keeps one socket to the game server, where each message is framed as one command byte, a
 * four-byte big-endian length and that many payload bytes. A background thread in connect opens
 * the socket and logs in, and open starts a reader thread that queues each incoming frame. The
 * game loop calls dispatch, which takes the frames off the queue in arrival order and decodes each
 * one by command into the game's static state: map, player, stats, monsters, pet, NPCs, quests and
 * dialogs. A generation counter, bumped by open and close, makes frames from an earlier socket get
 * dropped. A read failure queues LOST, which closes the connection and goes back to the server
 * list.
 */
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
    /**
     * LOST never comes over the wire: the reader queues it itself, with an empty payload, when a
     * read fails.
     */
    public static final int LOGIN = 1, CHAR_LIST = 2, VALUE = 4, IMAGE = 7, MESSAGE = 8, MAP = 21, CHAT_LINE = 60, STATS = 61, INPUT = 63, COUNTDOWN = 64, LOST = 255;
    public boolean active;
    private StreamConnection socket;
    private DataOutputStream out;
    private DataInputStream in;
    /**
     * Each element is an Object[] of Integer command and byte[] payload; the reader thread adds
     * and the game thread removes, both under this vector's monitor.
     */
    private final Vector inbox = new Vector();
    /**
     * Each reader captures the value current when it starts; once open or close increments it,
     * that reader stops queueing.
     */
    private int generation;

    // connects to server i of the list and logs in; the characters come back
    public final void connect(int serverIndex)
    {
        // The entry holds s[0] the name shown on failure, s[1] the host and s[2] the port as
        // decimal text.
        final String[] s = Clock.servers[serverIndex];
        new Thread()
        {
            public void run()
            {
                try
                {
                    open(s[1], Integer.parseInt(s[2]));
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    // The LOGIN payload is the stored "user" setting, or "player" when unset,
                    // written as a two-byte length followed by modified UTF-8.
                    new DataOutputStream(b).writeUTF(game.com.silverknight.TemMidlet.setting("user", "player"));
                    send(LOGIN, b.toByteArray());
                }
                catch (Exception e)
                {
                    // A bad port number ends up here too, since NumberFormatException is caught
                    // with the connection errors.
                    Game.showMessage("Cannot reach " + s[0] + " (" + s[1] + ":" + s[2] + ")");
                }
            }
        }.start();
    }

    private synchronized void open(String host, int port) throws IOException
    {
        // Closing first bumps the generation, so the old socket's reader can no longer queue
        // anything.
        close();
        socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
        out = socket.openDataOutputStream();
        // The reader gets its own reference, so replacing this.in on a later open does not switch
        // the stream it reads.
        final DataInputStream in = this.in = socket.openDataInputStream();
        active = true;
        // For example, with generation 3, close makes it 4 and this reader runs as 5.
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
        // Bumped before the inbox is emptied, so a stale reader's queue call, which checks inside
        // the same lock, adds nothing afterwards.
        generation++;
        synchronized (inbox)
        {
            inbox.removeAllElements();
        }
        // Errors while closing are ignored, and the fields below are reset either way.
        try
        {
            if (socket != null)
            {
                out.close();
                in.close();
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
        // Before open, or after close, sending does nothing.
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
            // A failed write closes the connection and the frame is not sent.
            close();
        }
    }

    // kind 0: the character chosen
    public final void sendValue(byte kind, int value)
    {
        // Kind, then the value most significant byte first; for example kind 0 and value 258 give
        // {0, 0, 0, 1, 2}.
        byte[] b = { kind, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
        send(VALUE, b);
    }

    private void read(int mine, DataInputStream in)
    {
        try
        {
            // The generation is checked only between frames, so a reader blocked in a read ends
            // only when data or an error arrives.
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
            // A frame from a superseded reader is dropped here.
            if (mine == generation)
                inbox.addElement(new Object[] { new Integer(cmd), b });
        }
    }

    // hands what has come to the game, on the game's thread
    public final void dispatch()
    {
        // The loop drains the queue completely, and handle runs outside the lock so the reader is
        // never kept waiting on game code.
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
                // Each handler reads its fields in order from its own payload; a short payload
                // throws EOFException, which is logged, and the next message still runs.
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
        // Commands without a case are ignored.
        switch (cmd)
        {
            case CHAR_LIST:
                // no character select in this client: the account's first character plays
                if (in.readUnsignedByte() > 0)
                    sendValue((byte) 0, in.readInt());
                else
                    Game.showMessage("No character on this account.");
                break;
            case IMAGE:
            {
                // The layout is a type byte, a signed short id, a length-prefixed PNG and
                // length-prefixed data, all passed on to Assets.
                int type = in.readUnsignedByte(), id = in.readShort();
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                Assets.deliver(type, id, png, data);
                break;
            }
            case MESSAGE:
                Game.showMessage(in.readUTF());
                break;
            case MAP:
                readMap(in);
                break;
            case CHAT_LINE:
            {
                String to = in.readUTF(), sender = in.readUTF();
                // The channel is found by the destination name, and the line is shown as "sender:
                // text".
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
                // Action and type go to the dialog unchanged, while mode rides on the OK command.
                short action = in.readShort(), type = in.readShort();
                String title = in.readUTF();
                String[] labels = new String[in.readUnsignedByte()];
                String[] texts = new String[labels.length];
                for (int i = 0; i < labels.length; i++)
                {
                    labels[i] = in.readUTF();
                    // Each field starts empty.
                    texts[i] = "";
                }
                DialogBox d = new DialogBox();
                d.showOptions(labels, new Command(Constants.okText, mode, d), action, type, title, texts, (byte) 0);
                // Storing the dialog in Game.listDialog is what brings it up.
                Game.listDialog = d;
                break;
            }
            case COUNTDOWN:
                CountdownScreen.getInstance().start(in.readShort());
                CountdownScreen.getInstance().show();
                break;
            // the world (monsters, guardian, pet, NPCs): cases below
            case MONSTER_CATALOG:
                // The catalog is replaced as a whole: a count byte, then id, name, an int, a short
                // and a byte per entry.
                Monster.monsterTable.clear();
                for (int n = in.readUnsignedByte(); n > 0; n--)
                    Monster.monsterTable.add(new CatalogEntry(in.readShort(), in.readUTF(), in.readInt(), in.readShort(), in.readByte()));
                break;
            case MONSTERS:
                // Each monster is four shorts passed straight to spawnMonster.
                for (int n = in.readUnsignedByte(); n > 0; n--)
                    Monster.spawnMonster(in.readShort(), in.readShort(), in.readShort(), in.readShort());
                break;
            case MONSTER_HIT:
                readMonsterHit(in);
                break;
            case MONSTER_ATTACK:
                readMonsterAttack(in);
                break;
            case GUARDIAN_STATUS:
            {
                // The guardian is looked up as a monster (kind 1); every field is read even if it
                // is not found.
                Entity e = Entity.find(1, in.readShort());
                int level = in.readByte();
                long left = in.readInt();
                String owner = in.readUTF();
                boolean paused = in.readByte() != 0;
                // Only an Orbiter takes the status; left is added to Clock.now() to make an
                // absolute end time, for example 5000 left at 100000 gives 105000.
                if (e instanceof Orbiter)
                {
                    e.paused = paused;
                    ((Orbiter) e).setDifficulty(level);
                    ((Orbiter) e).onTime(Clock.now() + left);
                    ((Orbiter) e).name = owner;
                }
                break;
            }
            case PET:
                readPet(in);
                break;
            case PET_ATTACK:
            {
                // The pet is found as kind 9, and each target is an int id, a byte group and an
                // int damage.
                Entity pet = Entity.find(9, in.readInt());
                int skill = in.readByte();
                ItemList targets = new ItemList("pet targets");
                for (int n = in.readUnsignedByte(); n > 0; n--)
                    targets.add(new Target(in.readInt(), in.readByte(), in.readInt(), null));
                // State 2 is the attack state, and it uses the targets and skill set just before.
                if (pet instanceof FollowerPet)
                {
                    ((FollowerPet) pet).pendingTargets = targets;
                    ((FollowerPet) pet).attackType = skill;
                    ((FollowerPet) pet).changeState((byte) 2);
                }
                break;
            }
            case NPCS:
                readNpcs(in);
                break;
            case NPC_SAY:
            {
                // npc() matches either the NPC's monster id or its type; the text is consumed even
                // when no NPC matches.
                NpcServer npc = npc(in.readByte());
                String text = in.readUTF();
                if (npc != null)
                {
                    npc.bubble = new SpeechBubble();
                    npc.bubble.setText(text, true);
                }
                break;
            }
            case NPC_MENU:
            {
                NpcServer npc = npc(in.readByte());
                String title = in.readUTF();
                ItemList rows = new ItemList("npc menu");
                // Rows carry SERVER_ROW with the row's id byte, which Entity.onMenuSelect sends
                // back to the server.
                for (int n = in.readUnsignedByte(); n > 0; n--)
                    rows.add(new Command(in.readUTF(), Entity.SERVER_ROW, in.readByte(), npc));
                if (npc != null)
                    Game.menu.openList(rows, 2, title, false, npc);
                break;
            }
            case QUESTS:
            {
                // lists: 0 offered, 1 to hand in, 2 under way, 3 done (not shown)
                ItemList[] lists = { Quest.available, Quest.completable, Quest.inProgress, null };
                // Only the first three lists exist and are refilled; slot 3 is null, so quests
                // marked done are dropped.
                for (int i = 0; i < 3; i++)
                    lists[i].clear();
                for (int n = in.readUnsignedByte(); n > 0; n--)
                {
                    int list = in.readByte();
                    Quest q = new Quest(in.readShort(), in.readByte(), in.readByte(), in.readUTF(), in.readUTF());
                    // The & 3 keeps the index in 0..3; for example list 5 goes to slot 1, and list
                    // 3 hits the null slot and is skipped.
                    if (lists[list & 3] != null)
                        lists[list & 3].add(q);
                }
                break;
            }

            case LOST:
                // close empties the inbox, so the rest of this dispatch pass finds nothing and
                // returns.
                close();
                Game.showMessage("The connection was lost.");
                new ServerListScreen().show();
                break;
        }
    }

    // the free points, the attributes, the stats and what the equipment adds; the stat page is laid out again
    private void readStats(DataInputStream in) throws IOException
    {
        // The free points come first, then for each of the four attributes its row 0 and row 1
        // values, interleaved.
        Requests.skillPoints = in.readShort();
        for (int i = 0; i < 4; i++)
        {
            Requests.skillLevels[0][i] = in.readShort();
            Requests.skillLevels[1][i] = in.readShort();
        }
        Player p = Effects.player;
        // The stats array is rebuilt to the sent count, each entry a byte id and an int value.
        p.stats = new StatValue[in.readUnsignedByte()];
        for (int i = 0; i < p.stats.length; i++)
            p.stats[i] = new StatValue(in.readByte(), in.readInt());
        // Equipment is replaced rather than merged: a count byte, then each piece's own count of
        // bonuses.
        p.equipment.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--)
        {
            Equipment e = new Equipment();
            e.bonuses = new StatValue[in.readUnsignedByte()];
            for (int i = 0; i < e.bonuses.length; i++)
                e.bonuses[i] = new StatValue(in.readByte(), in.readInt());
            p.equipment.add(e);
        }
        // The relayout happens only once the tab screen exists, and it treats tab 0 as the
        // SkillMenu.
        if (WorldScreen.tabs != null)
            ((SkillMenu) WorldScreen.tabs.tabs.get(0)).layout();
    }

    // the world's readers below
    public static final int MONSTER_CATALOG = 35, MONSTERS = 36, MONSTER_HIT = 37, MONSTER_ATTACK = 38, GUARDIAN_STATUS = 39, PET = 40,
            PET_ATTACK = 41, NPCS = 42, NPC_SAY = 43, NPC_MENU = 44, QUESTS = 45;
    // how fast a fallen monster is flung away from the player (pixels a tick)
    public static final int FLING = 8;

    // the player's blow: the damage shown, the monster hurt, or fallen and flung away with its loot shown
    private void readMonsterHit(DataInputStream in) throws IOException
    {
        // Every field is read before the checks below, so a skipped hit still consumes its whole
        // payload.
        Entity e = Entity.find(1, in.readShort());
        int damage = in.readInt(), hp = in.readInt();
        String loot = in.readUTF();
        // a fallen monster takes no more blows
        if (!(e instanceof Monster) || e.state == 4)
            return;
        Monster m = (Monster) e;
        // Hit points are taken from the server, not computed from the damage.
        m.hp = hp;
        Effects.showText("-" + damage, m.x, m.y - m.labelOffset, 2, m.layer);
        // A survivor enters the hit state (3) with its animation restarted and its step cancelled.
        if (hp > 0)
        {
            m.state = 3;
            m.frameTick = 0;
            m.moveX = 0;
            m.moveY = 0;
            return;
        }
        Player p = Effects.player;
        // The distance is at least 1 so a monster standing on the player does not divide by zero;
        // for a monster at (130,100) and the player at (100,100), d is 30 and the fling is (8, 0).
        int d = Math.max(1, Entity.distance(m.x, m.y, p.x, p.y));
        m.launch((m.x - p.x) * FLING / d, (m.y - p.y) * FLING / d, 12, 6);
        // Loot is shown one text line above the damage, in the loot colour (1).
        if (loot.length() > 0)
            Effects.showText(loot, m.x, m.y - m.labelOffset - Game.lineHeight, 1, m.layer);
    }

    // a monster told to strike: it goes for its target and strikes once in reach (or once it has waited long enough)
    private void readMonsterAttack(DataInputStream in) throws IOException
    {
        Entity e = Entity.find(1, in.readShort());
        int target = in.readInt();
        byte kind = in.readByte();
        // The skill is built from its id with zeros, then given the sent level and range.
        Skill skill = new Skill(in.readShort(), 0, 0);
        skill.level = in.readShort();
        skill.range = in.readShort();
        int damage = in.readInt();
        // A dead monster (state 4) takes no order.
        if (!(e instanceof Monster) || e.state == 4)
            return;
        Monster m = (Monster) e;
        // Nothing strikes here; this only records the skill, a single Target carrying the damage,
        // the time of the order and the target id on the monster.
        m.currentSkill = skill;
        m.pendingTargets = new ItemList("blow");
        m.pendingTargets.add(new Target(target, kind, damage, skill));
        m.orderTime = Clock.now();
        m.targetId = target;
    }

    // the player's pet, with its animation data; its sheet is asked for
    private void readPet(DataInputStream in) throws IOException
    {
        // Every field is read first; the pet is dropped below if its owner is not found as a
        // player (kind 0).
        short id = in.readShort();
        Entity owner = Entity.find(0, in.readInt());
        byte type = in.readByte(), variant = in.readByte(), team = in.readByte();
        short key = in.readShort();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        if (owner == null)
            return;
        FollowerPet pet = new FollowerPet(owner, key, type, variant, team);
        ItemList anim = new ItemList("pet animation");
        anim.add(new EffectData(data, id));
        // The animation is cached under the key as text before the sheet is asked for, and the pet
        // then joins the entities.
        Actor.cache.put("" + key, anim);
        Assets.fetch(Assets.PET, key);
        Effects.add(pet);
    }

    private void readNpcs(DataInputStream in) throws IOException
    {
        // The NPCs are rebuilt from scratch on each NPCS message.
        World.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--)
        {
            byte id = in.readByte(), type = in.readByte();
            short x = in.readShort(), y = in.readShort();
            byte offX = in.readByte(), offY = in.readByte(), frames = in.readByte();
            String name = in.readUTF(), title = in.readUTF();
            short blockX = in.readShort(), blockY = in.readShort();
            byte blockW = in.readByte(), blockH = in.readByte(), dialog = in.readByte();
            // This string is read and discarded.
            in.readUTF();
            // The three blobs have different length prefixes: a signed short for the model, an int
            // for the stall and an unsigned byte for the order.
            byte[] model = new byte[in.readShort()];
            in.readFully(model);
            byte[] stall = new byte[in.readInt()];
            in.readFully(stall);
            byte[] order = new byte[in.readUnsignedByte()];
            in.readFully(order);
            NpcServer npc = new NpcServer(id, x, y, offX, offY, frames, name, title, blockX, blockY, blockW, blockH, model, stall, order);
            // Setting entityId to the type lets npc() find it by type, and kind 2 lets
            // Entity.find(2, id) find it as an NPC.
            npc.entityId = type;
            npc.kind = 2;
            npc.menuMode = dialog;
            Effects.add(npc);
        }
    }

    // an NPC by its id or its type
    private static NpcServer npc(int key)
    {
        // A linear scan over the entities; the first NPC whose monster id or type equals the key
        // wins.
        for (int i = 0; i < Effects.entities.size(); i++)
        {
            Object e = Effects.entities.get(i);
            if (e instanceof NpcServer && (((NpcServer) e).getMonsterId() == key || ((NpcServer) e).entityId == key))
                return (NpcServer) e;
        }
        return null;
    }

    // the map and the player on it: the game begins
    private void readMap(DataInputStream in) throws IOException
    {
        // This short is read and ignored.
        in.readShort();
        String name = in.readUTF();
        // Width and height are unsigned bytes, so at most 255 each, and the tile array holds w*h
        // bytes.
        int w = in.readUnsignedByte(), h = in.readUnsignedByte();
        byte[] tiles = new byte[w * h];
        in.readFully(tiles);
        Game.map.load(name, w, h, tiles);
        // The player is built from an int id and a name; level, variant, place and hit points
        // follow in that order.
        Player p = new Player(in.readInt(), (byte) 0, in.readUTF(), 0, 0);
        p.level = in.readShort();
        p.variant = in.readByte();
        p.x = in.readShort();
        p.y = in.readShort();
        p.hp = in.readInt();
        p.maxHp = in.readInt();
        Effects.player = p;
        // Clearing the entities and effects here removes anything that arrived before the map, so
        // monsters, the pet and NPCs only survive if they come after MAP.
        Effects.entities.clear();
        Effects.overlay.clear();
        Game.homeScreen.show();
    }
}
