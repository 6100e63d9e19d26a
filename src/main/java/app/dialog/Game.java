/*
 * Runs the client: a canvas whose own thread steps and repaints about every 50 ms, a handler that
 * builds the world from server commands into shared static lists, and painting of the world with
 * any dialogs over it. Key events arrive on the UI thread and are only queued. step holds the
 * class lock while it drains server messages and keys, gives keys to the top dialog or the screen,
 * and updates the screen; paint takes the same lock, so it never runs in the middle of a step.
 * login comes first, and the map and player exist only after the map message.
 */
package app.dialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

// The canvas and its loop: logs in, keeps the world, and each frame gives the keys to the dialog on top or else the screen.
public class Game extends Ui implements Runnable {
    /**
     * It is negative, so it cannot clash with a command read as an unsigned byte; the reader
     * queues it when the link drops.
     */
    public static final int LOST = -1;
    public static Game instance;
    public static int anchorX, anchorY, centerX, centerY, padding = 18;
    public static Object currentView, lastView;
    public static Hero hero = new Hero();
    public static Tutorial tutorial = new Tutorial();
    public static boolean inGame;
    /**
     * keyEvents holds {code, 1 pressed or 0 released, key index} from the UI thread. released
     * holds indexes that are cleared at the start of the next step.
     */
    private static final Vector keyEvents = new Vector(), released = new Vector();
    public static String status = "Connecting...";
    public static TileMap map = new TileMap();
    public static final Vector monsters = new Vector(), pets = new Vector(), npcs = new Vector(), projectiles = new Vector(),
            effects = new Vector(), texts = new Vector();
    /**
     * Maps a catalogue id to {name, an int, a short, a byte} in wire order; an Orbiter is built
     * from the first three.
     */
    public static final java.util.Hashtable catalog = new java.util.Hashtable();
    /**
     * It is volatile, so stop called on another thread ends the loop.
     */
    private volatile boolean running;

    public Game() {
        instance = this;
        inGame = false;
        setFullScreenMode(true);
        // Sizes are read after full-screen mode is set, so they cover the whole display.
        screenWidth = getWidth();
        screenHeight = getHeight();
        lineHeight = Font.main.height();
        anchorX = screenWidth / 2;
        anchorY = screenHeight / 3;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        currentScreen = gameScreen = null;
        popup = pendingInput = pendingList = null;
        Bubble.icons[0] = Image.create(3, 12, 0xffbe6c);
        Bubble.icons[1] = Image.create(7, 7, 0xffbe6c);
    }

    // connects to host:port and logs in as user; the world follows
    public static void login(String host, int port, String user) {
        try {
            Connection.connect(host, port);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            new DataOutputStream(b).writeUTF(user);
            // Command 1 carries the user name in writeUTF form: a two-byte length, then the bytes.
            Connection.send(1, b.toByteArray());
            status = "Logging in...";
        } catch (IOException e) {
            // A failed connect leaves this text showing, since there is no screen yet.
            status = "No server at " + host + ":" + port;
        }
    }

    public static void send(int cmd, byte[] payload) {
        Connection.send(cmd, payload);
    }

    public static void handle(int cmd, DataInputStream in) throws IOException {
        switch (cmd) {
        case 2: // CHAR_LIST: enter with the first character
            // Enters with the first listed character. Command 4 is a zero byte, then the id's four
            // bytes high first; for example, id 258 sends 0, 0, 0, 1, 2.
            if (in.readUnsignedByte() > 0) {
                int id = in.readInt();
                send(4, new byte[] { 0, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id });
            }
            break;
        case 21: // MAP and the player
            // The leading short and string are read and dropped to reach the map size.
            in.readShort();
            in.readUTF();
            map = new TileMap();
            map.w = in.readUnsignedByte();
            map.h = in.readUnsignedByte();
            // Tiles are one byte each, row by row, w × h of them.
            map.tiles = new byte[map.w * map.h];
            in.readFully(map.tiles);
            int id = in.readInt();
            World.player = new Entity(id, in.readUTF(), 0, 0);
            in.readShort();
            hero.heroClass = in.readByte();
            World.player.x = in.readShort();
            World.player.y = in.readShort();
            World.player.hp = in.readInt();
            // The per-map lists are emptied before the new screen starts.
            monsters.removeAllElements();
            pets.removeAllElements();
            npcs.removeAllElements();
            projectiles.removeAllElements();
            inGame = true;
            gameScreen = new GameScreen();
            gameScreen.onEnter();
            send(5, new byte[] { 1, 1, 0, 0 });
            break;
        case 61: { // STATS: free points, attributes, stats, equipment
            Player.statPoints = in.readShort();
            // Reads four pairs of shorts, each pair going to column i of attributes[0] and
            // attributes[1].
            for (int i = 0; i < 4; i++) {
                Player.attributes[0][i] = in.readShort();
                Player.attributes[1][i] = in.readShort();
            }
            hero.stats = new ItemEntry[in.readUnsignedByte()];
            for (int i = 0; i < hero.stats.length; i++)
                hero.stats[i] = new ItemEntry(in.readByte(), in.readInt());
            hero.equipment = new ItemList();
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                ItemDef d = new ItemDef();
                d.bonuses = new ItemEntry[in.readUnsignedByte()];
                for (int i = 0; i < d.bonuses.length; i++)
                    d.bonuses[i] = new ItemEntry(in.readByte(), in.readInt());
                hero.equipment.add(d);
            }
            break;
        }
        case 44: { // NPC_MENU: its rows in the message box; OK (or fire) sends the chosen row's action
            int npc = in.readByte();
            String title = in.readUTF(), rows = "";
            byte[] actions = new byte[in.readUnsignedByte()];
            for (int i = 0; i < actions.length; i++) {
                // Row labels are joined with newlines into one string; actions[i] is the action of
                // row i.
                rows += (i > 0 ? "\n" : "") + in.readUTF();
                actions[i] = in.readByte();
            }
            ((GameScreen) gameScreen).showMenu(npc, title, rows, actions);
            break;
        }
        case 63: { // INPUT: the server's form in a DialogBox; mode 0 answers by CHOICES, 1 by LIST
            int mode = in.readByte();
            short action = in.readShort(), type = in.readShort();
            String title = in.readUTF();
            String[] labels = new String[in.readUnsignedByte()];
            for (int i = 0; i < labels.length; i++)
                labels[i] = in.readUTF();
            DialogBox d = new DialogBox();
            // Mode 0 shows choices with confirm button id 0; any other mode shows a list with
            // confirm button id 1 and an answer array the same length as the labels.
            if (mode == 0)
                d.showOptions(labels, new ActionButton(Strings.confirm, 0), action, type, title);
            else
                d.showList(labels, new ActionButton(Strings.confirm, 1), action, type, title, new String[labels.length], (byte) 0);
            // The form becomes the pending list, so top picks it only when no popup or pending
            // input is open.
            pendingList = d;
            break;
        }
        case 8: // MESSAGE
            showMessage(in.readUTF());
            break;
        case 35: // MONSTER_CATALOG: id -> name, hp, level
            // Java evaluates the array's elements left to right, which matches the order on the
            // wire.
            for (int n = in.readUnsignedByte(); n > 0; n--)
                catalog.put(new Integer(in.readShort()), new Object[] { in.readUTF(), new Integer(in.readInt()),
                        new Integer(in.readShort()), new Integer(in.readByte()) });
            break;
        case 36: // MONSTERS: the guardian (catalogue 110) is an Orbiter
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                int mid = in.readShort(), x = in.readShort(), y = in.readShort(), cat = in.readShort();
                Object[] c = (Object[]) catalog.get(new Integer(cat));
                // Only catalogue 110 with a known catalogue entry becomes an Orbiter, so the
                // catalogue must arrive first; anything else is a plain Entity, which drawAll
                // paints as a box.
                if (cat == 110 && c != null)
                    monsters.addElement(new Orbiter(mid, cat, 0, (String) c[0], x, y, ((Integer) c[1]).intValue(),
                            ((Integer) c[2]).intValue()));
                else
                    monsters.addElement(new Entity(mid, "", x, y));
            }
            break;
        case 39: { // GUARDIAN_STATUS
            Entity e = find(monsters, in.readShort());
            int level = in.readByte();
            // The time left is relative, so adding the current clock makes it an absolute
            // deadline.
            long left = in.readInt();
            String owner = in.readUTF();
            if (e instanceof Orbiter) {
                Orbiter o = (Orbiter) e;
                o.setLevel(level);
                o.setTimeLimit(Clock.now() + left);
                o.ownerName = owner;
                // The last flag byte is read only for an Orbiter; each message has its own stream,
                // so leaving it unread does not shift later messages.
                o.loaded = in.readByte() != 0;
            }
            break;
        }
        case 37: { // MONSTER_HIT: the player's blow
            Entity m = find(monsters, in.readShort());
            int damage = in.readInt();
            // The number rises from the monster's label height and uses colour code 2, which is
            // red.
            if (m != null)
                showText("-" + damage, m.x, m.y - m.labelOffset, 2, m.layer);
            break;
        }
        case 40: { // PET: an Enemy following its owner, with its animation data
            int pid = in.readShort();
            // Kind 0 matches only World.player's id, so a pet is kept only when its owner is the
            // player.
            Entity owner = Entity.find(0, in.readInt());
            byte type = in.readByte(), variant = in.readByte(), team = in.readByte();
            short key = in.readShort();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            // The whole payload has already been read, so a message with an unknown owner is
            // dropped whole.
            if (owner == null)
                break;
            ItemList anim = new ItemList();
            anim.add(new ActorSprite(data));
            // The parsed sprite is cached under the key as text, in a one-item list, before the
            // Enemy is built with that same key.
            Actor.spriteCache.put("" + key, anim);
            pets.addElement(new Enemy(owner, key, type, variant, team));
            break;
        }
        case 41: { // PET_ATTACK: its targets, by its owner's id; 11 a projectile, 12 a hit at once
            // Kind 9 makes Entity.find search the pets list by this id.
            Entity pet = Entity.find(9, in.readInt());
            int skill = in.readByte();
            ItemList targets = new ItemList();
            for (int n = in.readUnsignedByte(); n > 0; n--)
                targets.add(new Target(in.readInt(), in.readByte(), in.readInt()));
            // Targets and attack type are set before setState, which then resets stateTicks and
            // the step.
            if (pet instanceof Enemy) {
                ((Enemy) pet).targets = targets;
                ((Enemy) pet).attackType = skill;
                ((Enemy) pet).setState((byte) 2);
            }
            break;
        }
        case 42: // NPCS
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                // Each NPC record has fields not kept here, read or skipped in wire order so the
                // next record lines up: a byte, x, y, 3 bytes, the name, a string, 7 bytes, a
                // string, then three blocks whose lengths are an unsigned short, an int and an
                // unsigned byte.
                int nid = in.readByte();
                in.readByte();
                Entity e = new Entity(nid, "", in.readShort(), in.readShort());
                in.skipBytes(3);
                e.name = in.readUTF();
                in.readUTF();
                in.skipBytes(7);
                in.readUTF();
                in.skipBytes(in.readUnsignedShort());
                in.skipBytes(in.readInt());
                in.skipBytes(in.readUnsignedByte());
                npcs.addElement(e);
            }
            break;
        case 43: { // NPC_SAY: its bubble
            Entity e = find(npcs, in.readByte());
            if (e != null) {
                // A new bubble replaces any earlier one, and updateWorld drops it once it has
                // expired.
                e.bubble = new Bubble();
                e.bubble.setText(in.readUTF(), true);
            }
            break;
        }
        case 7: { // IMAGE
            int type = in.readUnsignedByte();
            int iid = in.readShort();
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            // Each image brings its PNG bytes and a separate data block, each with an int length
            // in front.
            ImageCache.put(type, iid, png, data);
            break;
        }
        case LOST:
            // With currentScreen null, paint shows only the status text and step stops after the
            // messages.
            inGame = false;
            currentScreen = null;
            status = "Connection lost";
            break;
        }
    }

    /**
     * A linear search by id: the first match wins, and null means none.
     */
    public static Entity find(Vector list, int id) {
        for (int i = 0; i < list.size(); i++)
            if (((Entity) list.elementAt(i)).id == id)
                return (Entity) list.elementAt(i);
        return null;
    }

    // a number rising over a place: colour 0 heal, 2 damage
    public static void showText(String text, int x, int y, int color, int layer) {
        // Stored as {text, [x, y, colour, ticks]}. It rises one pixel per update for 20 updates
        // and is then removed. Any colour code other than 0 draws red.
        texts.addElement(new Object[] { text, new int[] { x, y, color == 0 ? 0x33ff33 : 0xff3333, 20 } });
    }

    // a one-shot effect sprite at a place, for 800 ms
    public static void spawnEffect(int kind, int id, int x, int y) {
        // The sprite is given an end time 800 ms from now, and updateWorld removes it once it
        // reports expired.
        effects.addElement(new Object[] { new Sprite(null, (short) id, 0, 0, Clock.now() + 800, (byte) 0), new int[] { x, y } });
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
        Connection.close();
    }

    public void run() {
        while (running) {
            long t = System.currentTimeMillis();
            step();
            repaint();
            serviceRepaints();
            // Each pass aims for 50 ms: a step taking 30 ms sleeps 20, and one taking 45 ms or
            // more sleeps the 5 ms floor.
            long d = 50 - (System.currentTimeMillis() - t);
            try {
                Thread.sleep(d > 5 ? d : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    // an alert with its close button
    public static void showAlert(String text, ActionButton close) {
        popup = new MessageBox(text, "", null, close);
    }

    // the dialog on top, if any
    public static Widget top() {
        // popup comes before pendingInput, which comes before pendingList; this is the reverse of
        // the paint order, so the dialog drawn last gets the keys.
        return popup != null ? popup : pendingInput != null ? pendingInput : pendingList;
    }

    // one frame: messages, keys to the dialog on top or else to the screen, then the screen
    public static synchronized void step() {
        frameCount++;
        Connection.dispatch();
        // Keys released during the last frame are cleared only now, so a key pressed and released
        // between two frames is still seen held for one step.
        for (int i = 0; i < released.size(); i++)
            keys[((Integer) released.elementAt(i)).intValue()] = false;
        released.removeAllElements();
        while (!keyEvents.isEmpty()) {
            int[] e = (int[]) keyEvents.elementAt(0);
            keyEvents.removeElementAt(0);
            // A release only schedules the clear; a key with no index (-1) never touches keys.
            if (e[1] == 0) {
                if (e[2] >= 0)
                    released.addElement(new Integer(e[2]));
                continue;
            }
            if (e[2] >= 0)
                keys[e[2]] = true;
            // a typed digit is the dialog's text; the soft keys, fire and the arrows it takes in update
            if (top() != null) {
                top().keyPressed(e[0]);
                if (e[0] >= KEY_NUM0 && e[0] <= KEY_NUM9)
                    consumeKeys();
            }
        }
        // Before the map arrives there is no screen, so there is nothing more to do.
        if (currentScreen == null)
            return;
        // While a dialog is open it takes the input and the screen's handleInput is skipped, but
        // the screen itself still updates.
        if (top() != null)
            top().update();
        else
            currentScreen.handleInput();
        currentScreen.update();
    }

    // the player walks with 2/4/6/8; 5 beside an NPC asks for its menu, else strikes the nearest monster (never the guardian)
    public static void walk() {
        // Left wins over right and up over down; a diagonal moves 4 pixels on each axis.
        int dx = keys[4] ? -4 : keys[6] ? 4 : 0, dy = keys[2] ? -4 : keys[8] ? 4 : 0;
        World.player.moving = dx != 0 || dy != 0 ? 1 : 0;
        if (dx != 0 || dy != 0) {
            // Facing follows horizontal movement first, so walking up and left faces left (2).
            World.player.dir = dx < 0 ? 2 : dx > 0 ? 3 : dy < 0 ? 1 : 0;
            // Only the destination point is checked against the map, and a non-zero tile blocks
            // the whole step.
            if (map.tileAt(World.player.x + dx, World.player.y + dy) == 0) {
                World.player.x += dx;
                World.player.y += dy;
            }
        }
        if (keys[5]) {
            // The key is cleared here, so holding 5 acts once per press.
            keys[5] = false;
            // An NPC within 48 pixels comes before a monster within 60. The NPC id goes as one
            // byte and the monster id as two bytes, high first.
            Entity n = nearest(npcs, 48), m = nearest(monsters, 60);
            if (n != null)
                send(31, new byte[] { (byte) n.id });
            else if (m != null)
                send(30, new byte[] { (byte) (m.id >> 8), (byte) m.id });
        }
    }

    public static void updateWorld() {
        for (int i = 0; i < monsters.size(); i++)
            if (monsters.elementAt(i) instanceof FixedEntity)
                ((FixedEntity) monsters.elementAt(i)).update();
        for (int i = 0; i < pets.size(); i++)
            ((Actor) pets.elementAt(i)).update();
        // Lists that lose items are walked backwards, so a removal does not skip the next element.
        for (int i = projectiles.size() - 1; i >= 0; i--) {
            Projectile s = (Projectile) projectiles.elementAt(i);
            s.update();
            if (s.finished)
                projectiles.removeElementAt(i);
        }
        MessageQueue.flush();
        for (int i = effects.size() - 1; i >= 0; i--) {
            Sprite s = (Sprite) ((Object[]) effects.elementAt(i))[0];
            s.update();
            if (s.expired)
                effects.removeElementAt(i);
        }
        // Each floating text moves up one pixel and loses one tick per update.
        for (int i = texts.size() - 1; i >= 0; i--) {
            int[] p = (int[]) ((Object[]) texts.elementAt(i))[1];
            p[1]--;
            if (--p[3] <= 0)
                texts.removeElementAt(i);
        }
        for (int i = 0; i < npcs.size(); i++) {
            Entity e = (Entity) npcs.elementAt(i);
            if (e.bubble != null && e.bubble.isExpired())
                e.bubble = null;
        }
    }

    public static Entity nearest(Vector list, int reach) {
        Entity best = null;
        // Squared distances are compared, starting one above reach squared, so a point exactly at
        // reach still counts: reach 48 accepts 2304 but not 2305.
        int bestDistance = reach * reach + 1;
        for (int i = 0; i < list.size(); i++) {
            Entity e = (Entity) list.elementAt(i);
            int d = (e.x - World.player.x) * (e.x - World.player.x) + (e.y - World.player.y) * (e.y - World.player.y);
            // Orbiters are skipped, so the guardian is never chosen as the nearest.
            if (d < bestDistance && !(e instanceof Orbiter)) {
                bestDistance = d;
                best = e;
            }
        }
        return best;
    }

    protected void paint(Graphics gr) {
        GameGraphics g = new GameGraphics(gr);
        // The whole screen is cleared to black before anything is drawn.
        gr.setClip(0, 0, screenWidth, screenHeight);
        gr.setColor(0);
        gr.fillRect(0, 0, screenWidth, screenHeight);
        synchronized (Game.class) {
            if (currentScreen == null) {
                Font.white.draw(g, status, screenWidth / 2, screenHeight / 2, 2, false);
                return;
            }
            currentScreen.paint(g);
            // Dialogs are drawn bottom to top, each after a clip reset, so none is cut by the clip
            // the one before it left.
            Widget[] over = { pendingList, pendingInput, popup };
            for (int i = 0; i < over.length; i++)
                if (over[i] != null) {
                    resetClip(g);
                    over[i].draw(g);
                }
            resetClip(g);
        }
    }

    public static void paintWorld(GameGraphics g) {
        Graphics gr = g.g;
        {
            // The view is centred on the player by translating the graphics; the translation is
            // undone at the end, so the dialogs after it use screen coordinates.
            int cx = World.player.x - screenWidth / 2, cy = World.player.y - screenHeight / 2;
            gr.translate(-cx, -cy);
            final int[] colors = { 0x4a8a3a, 0x6b5a3a, 0x3a5aa8, 0xb8401c };
            for (int i = 0; i < map.tiles.length; i++) {
                // Only the low two bits of a tile choose its colour.
                gr.setColor(colors[map.tiles[i] & 3]);
                // Tile i is at column i mod w and row i / w.
                gr.fillRect(i % map.w * TileMap.TILE, i / map.w * TileMap.TILE, TileMap.TILE, TileMap.TILE);
            }
            drawAll(g, monsters, 0xaa3355);
            drawAll(g, npcs, 0xddcc88);
            for (int i = 0; i < pets.size(); i++)
                ((Actor) pets.elementAt(i)).render(g);
            // The player is wrapped in a one-item list so drawAll can be reused.
            Vector one = new Vector();
            one.addElement(World.player);
            drawAll(g, one, 0x3366ff);
            for (int i = 0; i < projectiles.size(); i++)
                ((Projectile) projectiles.elementAt(i)).paint(g);
            for (int i = 0; i < effects.size(); i++) {
                Object[] e = (Object[]) effects.elementAt(i);
                int[] p = (int[]) e[1];
                ((Sprite) e[0]).paintSecondary(g, p[0], p[1]);
                ((Sprite) e[0]).paintPrimary(g, p[0], p[1]);
            }
            for (int i = 0; i < texts.size(); i++) {
                Object[] t = (Object[]) texts.elementAt(i);
                int[] p = (int[]) t[1];
                gr.setColor(p[2]);
                gr.drawString((String) t[0], p[0], p[1], Graphics.HCENTER | Graphics.TOP);
            }
            for (int i = 0; i < npcs.size(); i++) {
                Entity e = (Entity) npcs.elementAt(i);
                if (e.bubble != null) {
                    // Bubbles are repositioned every frame, 8 pixels above the NPC's label offset.
                    e.bubble.setPosition(e.x, e.y - e.labelOffset - 8);
                    e.bubble.render(g);
                }
            }
            gr.translate(cx, cy);
        }
    }

    private static void drawAll(GameGraphics g, Vector list, int color) {
        for (int i = 0; i < list.size(); i++) {
            Entity e = (Entity) list.elementAt(i);
            // FixedEntity subclasses draw themselves. Other entities become a box 16 pixels wide
            // and height pixels tall, standing on their point, with the name 14 pixels above it.
            if (e instanceof FixedEntity) {
                ((FixedEntity) e).render(g);
                continue;
            }
            g.setColor(color);
            g.fillRect(e.x - 8, e.y - e.height, 16, e.height);
            if (e.name.length() > 0) {
                Font.white.draw(g, e.name, e.x, e.y - e.height - 14, 2, true);
            }
        }
    }

    protected void keyPressed(int code) {
        // Runs on the UI thread and only queues the event for step.
        keyEvents.addElement(new int[] { code, 1, keyIndex(code) });
    }

    protected void keyReleased(int code) {
        keyEvents.addElement(new int[] { code, 0, keyIndex(code) });
    }

    // the phone's digits, the arrows and fire as 2/4/6/8/5, the soft keys (or * and #)
    private int keyIndex(int code) {
        // Digit keys map to their own number 0–9, so index 5 can come from the 5 key or from fire,
        // and 2/4/6/8 from a digit or an arrow.
        if (code >= KEY_NUM0 && code <= KEY_NUM9)
            return code - KEY_NUM0;
        // These codes, or * and #, give the two soft-key indexes.
        if (code == -6 || code == KEY_STAR)
            return SOFT_LEFT;
        if (code == -7 || code == KEY_POUND)
            return SOFT_RIGHT;
        try {
            int a = getGameAction(code);
            return a == UP ? 2 : a == DOWN ? 8 : a == LEFT ? 4 : a == RIGHT ? 6 : a == FIRE ? 5 : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
