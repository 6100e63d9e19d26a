/*
 * Decodes each server message from a DataInputStream and applies it to shared game state: handle
 * switches on the command number and passes most payloads to a private reader. Each reader
 * consumes its whole payload in the exact order the server writes it before checking whether the
 * target entity or NPC exists, so the stream stays aligned for the next message even when the
 * update is dropped. Readers replace their lists wholesale rather than merging. CHAR_LIST opens
 * character select, MAP starts play, and LOST returns to login.
 */
package game3;

import java.io.DataInputStream;
import java.io.IOException;

// What the server's messages do to the game.
public final class MessageHandler {
    public static final int CHAR_LIST = 2, IMAGE = 7, MESSAGE = 8, MAP = 21, LOST = 255;
    public static CharSelectScreen charSelect;

    public static void handle(int cmd, DataInputStream in) throws IOException {
        switch (cmd) {
        case CHAR_LIST:
            readCharList(in);
            break;
        case IMAGE: {
            int type = in.readUnsignedByte();
            int id = in.readShort();
            byte[] png = new byte[in.readInt()];
            // readFully waits for the whole blob or throws EOFException, so the next field starts
            // right after it.
            in.readFully(png);
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            ImageCache.deliver(type, id, png, data);
            break;
        }
        case MESSAGE:
            Game.showMessage(in.readUTF());
            break;
        case MAP:
            readMap(in);
            break;
        // the world (monsters, guardian, pet, NPCs, effects)
        case MONSTER_CATALOG:
            readCatalog(in);
            break;
        case MONSTERS:
            // Java evaluates the four arguments left to right, so the shorts are read in the order
            // spawnMonster takes them.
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
        case NPC_SAY: {
            Npc npc = npc(in.readByte());
            // The text is always read, and is dropped when no NPC matches.
            String text = in.readUTF();
            if (npc != null)
                npc.pendingMessage = text;
            break;
        }
        case NPC_MENU:
            readNpcMenu(in);
            break;
        case QUESTS:
            readQuests(in);
            break;

        // the in-game screens (tabs, stats, skills, input dialog, travel, chat)
        case CHAT_LINE: {
            // Three strings in order: the chat the line goes to, the sender, then the text, which
            // the concatenation reads last.
            String to = in.readUTF(), sender = in.readUTF();
            Game.chatScreen.find(to, (byte) 0).addMessage(sender + ": " + in.readUTF(), sender);
            break;
        }
        case STATS:
            readStats(in);
            break;
        case SKILLS:
            readSkills(in);
            break;
        case INPUT:
            readInput(in);
            break;
        case COUNTDOWN:
            CountdownScreen.getInstance().start(in.readShort());
            CountdownScreen.getInstance().show();
            break;

        case LOST:
            Input.loading = false;
            // Only a player in the game or on character select is sent back to login; elsewhere
            // the loss just clears the loading flag.
            if (PlayerState.inGame || Game.currentScreen == charSelect) {
                PlayerState.inGame = false;
                Game.loginScreen.show();
            }
            break;
        }
    }

    // the world's messages
    public static final int MONSTER_CATALOG = 35, MONSTERS = 36, MONSTER_HIT = 37, MONSTER_ATTACK = 38,
            GUARDIAN_STATUS = 39, PET = 40, PET_ATTACK = 41, NPCS = 42, NPC_SAY = 43, NPC_MENU = 44, QUESTS = 45;
    // how fast a fallen monster is flung away from the player (pixels a tick)
    public static final int FLING = 8;

    private static void readCatalog(DataInputStream in) throws IOException {
        // The catalogue is rebuilt from scratch; arguments are read in MonsterSpec's constructor
        // order: id, name, max hp, level, kind.
        Monster.catalog.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--)
            Monster.catalog.add(new MonsterSpec(in.readShort(), in.readUTF(), in.readInt(), in.readShort(), in.readByte()));
    }

    // the player's blow: the damage shown, the monster hurt, or fallen and flung away with its loot shown
    private static void readMonsterHit(DataInputStream in) throws IOException {
        Entity e = Entity.find(in.readShort(), 1);
        int damage = in.readInt(), hp = in.readInt();
        String loot = in.readUTF();
        if (!(e instanceof Monster))
            return;
        Monster m = (Monster) e;
        m.hp = hp;
        Globals.showFloatingText("-" + damage, m.posX, m.posY - m.height, 2, m.code);
        // A surviving monster enters state 3, the hurt action, with its frames restarted and its
        // movement stopped.
        if (hp > 0) {
            m.state = 3;
            m.frameTick = 0;
            m.moveX = 0;
            m.moveY = 0;
            return;
        }
        PlayerState p = Globals.player;
        // The knockback is the offset from the player scaled to FLING pixels a tick; max 1 avoids
        // dividing by zero when both stand on one spot. For example, offsets 30, 40 with a
        // distance of 50 give 240/50 = 4 and 320/50 = 6.
        int d = Math.max(1, Entity.distance(m.posX, m.posY, p.posX, p.posY));
        m.launchKnockback((m.posX - p.posX) * FLING / d, (m.posY - p.posY) * FLING / d, 12, 6);
        // The loot text floats one line above the damage figure.
        if (loot.length() > 0)
            Globals.showFloatingText(loot, m.posX, m.posY - m.height - Game.lineHeight, 1, m.code);
    }

    // a monster told to strike: it goes for its target and strikes once in reach
    private static void readMonsterAttack(DataInputStream in) throws IOException {
        Entity e = Entity.find(in.readShort(), 1);
        int target = in.readInt();
        byte kind = in.readByte();
        SkillRef skill = new SkillRef(in.readShort(), in.readShort(), in.readShort());
        int damage = in.readInt();
        // State 4 is the fallen action, so a fallen monster ignores the order.
        if (!(e instanceof Monster) || ((Monster) e).state == 4)
            return;
        Monster m = (Monster) e;
        m.skill = skill;
        // A fresh queue holds just this attack and replaces any earlier one; lastRequest records
        // when it came.
        m.pathQueue = new ObjectList("attack");
        m.pathQueue.add(new PathRequest(target, kind, skill, damage));
        m.lastRequest = Game.time;
        m.hasTarget = true;
        m.targetId = target;
    }

    // the guardian's level, time left (ms), owner and whether it stops asking
    private static void readGuardian(DataInputStream in) throws IOException {
        Entity e = Entity.find(in.readShort(), 1);
        int level = in.readByte();
        long left = in.readInt();
        String owner = in.readUTF();
        boolean paused = in.readByte() != 0;
        if (!(e instanceof OrbitPet))
            return;
        OrbitPet g = (OrbitPet) e;
        g.onLevel(level);
        // The server sends time left; adding the current time turns it into an end time.
        g.onTime(ArrayUtil.now() + left);
        g.name = owner;
        g.paused = paused;
    }

    // the player's pet, with its animation data
    private static void readPet(DataInputStream in) throws IOException {
        short id = in.readShort();
        Entity master = Entity.find(in.readInt(), 0);
        byte type = in.readByte(), variant = in.readByte(), team = in.readByte();
        int key = in.readShort();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        if (master == null)
            return;
        ChasingMob pet = new ChasingMob(master, id, type, variant, team);
        pet.key = key;
        ObjectList anim = new ObjectList("pet animation");
        anim.add(new EffectData(data, data.length));
        // The animation data is stored in Actor.cache under the key's decimal string.
        Actor.cache.put("" + key, anim);
        Globals.addActor(pet);
    }

    // the targets a pet is to attack (its owner's id names it), with skill 11 or 12
    private static void readPetAttack(DataInputStream in) throws IOException {
        Entity pet = Entity.find(in.readInt(), 9);
        int skill = in.readByte();
        ObjectList targets = new ObjectList("pet targets");
        for (int n = in.readUnsignedByte(); n > 0; n--)
            targets.add(new Target(in.readInt(), in.readByte(), in.readInt()));
        if (pet == null)
            return;
        ((Actor) pet).pathQueue = targets;
        ((Actor) pet).skillId = skill;
        ((Actor) pet).setPhase((byte) 2);
    }

    private static void readNpcs(DataInputStream in) throws IOException {
        // Only the place list is cleared here; each NPC read is added to the actors.
        NpcPlaces.places.clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            byte id = in.readByte(), code = in.readByte();
            short x = in.readShort(), y = in.readShort();
            byte offX = in.readByte(), offY = in.readByte(), frameScale = in.readByte();
            String name = in.readUTF(), title = in.readUTF();
            short mapX = in.readShort(), mapY = in.readShort();
            byte boundsW = in.readByte(), boundsH = in.readByte(), dialogState = in.readByte();
            String info = in.readUTF();
            // The three blobs use different length prefixes: a short, an int and an unsigned byte.
            byte[] creature = new byte[in.readShort()];
            in.readFully(creature);
            byte[] image = new byte[in.readInt()];
            in.readFully(image);
            byte[] frames = new byte[in.readUnsignedByte()];
            in.readFully(frames);
            Npc npc = new Npc(id, x, y, offX, offY, frameScale, name, title, mapX, mapY, boundsW, boundsH, creature, image, frames);
            npc.code = code;
            npc.kind = 2;
            npc.dialogState = dialogState;
            npc.menuInfo = info;
            Globals.addActor(npc);
        }
    }

    // an NPC by its id or its type
    private static Npc npc(int key) {
        // Linear search where the first NPC whose id or code equals key wins, so a key equal to
        // one NPC's code can match it ahead of a later NPC with that id.
        for (int i = 0; i < Globals.actors.size(); i++) {
            Object a = Globals.actors.get(i);
            if (a instanceof Npc && (((Npc) a).getId() == key || ((Npc) a).code == key))
                return (Npc) a;
        }
        return null;
    }

    // the menu the server has for an NPC: each row goes back to the server
    private static void readNpcMenu(DataInputStream in) throws IOException {
        Npc npc = npc(in.readByte());
        String title = in.readUTF();
        ObjectList rows = new ObjectList("npc menu");
        for (int n = in.readUnsignedByte(); n > 0; n--)
            rows.add(new Button(in.readUTF(), Actor.SERVER_ROW, in.readByte(), npc));
        if (npc != null)
            Game.popup.show(rows, 2, title, true, npc);
    }

    // lists: 0 offered, 1 to hand in, 2 under way, 3 done
    private static void readQuests(DataInputStream in) throws IOException {
        // The index order matches the list byte: 0 offered, 1 to hand in, 2 under way, 3 done.
        ObjectList[] lists = { ScriptEntry.offeredQuests, ScriptEntry.questsToHandIn, ScriptEntry.questsUnderWay, ScriptEntry.questsDone };
        for (int i = 0; i < lists.length; i++)
            lists[i].clear();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            int list = in.readByte();
            // Only quests from list 0 are built with the last flag set.
            ScriptEntry q = new ScriptEntry(in.readShort(), in.readByte(), in.readByte(), in.readUTF(), in.readUTF(), list == 0);
            // Masking with 3 keeps any byte within the four lists, e.g. 5 goes to list 1 and -1 to
            // list 3.
            lists[list & 3].add(q);
        }
    }

    // the in-game screens' messages
    public static final int CHAT_LINE = 60, STATS = 61, SKILLS = 62, INPUT = 63, COUNTDOWN = 64;

    // the free points, the attributes (base, bonus), the stats and what the equipment adds to them
    private static void readStats(DataInputStream in) throws IOException {
        PlayerState.statPoints = in.readShort();
        for (int i = 0; i < 4; i++) {
            // The four attributes arrive interleaved, base then bonus for each, filling column i
            // of both rows.
            PlayerState.statValues[0][i] = in.readShort();
            PlayerState.statValues[1][i] = in.readShort();
        }
        Globals.player.stats = readBonuses(in);
        // Equipment is replaced, with one entry for each bonus list that follows.
        Globals.player.equipment.clear();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            Equipment e = new Equipment();
            e.bonuses = readBonuses(in);
            Globals.player.equipment.add(e);
        }
    }

    private static StatBonus[] readBonuses(DataInputStream in) throws IOException {
        // A count byte is followed by that many (unsigned byte, int) pairs; a zero count gives an
        // empty array.
        StatBonus[] b = new StatBonus[in.readUnsignedByte()];
        for (int i = 0; i < b.length; i++)
            b[i] = new StatBonus(in.readUnsignedByte(), in.readInt());
        return b;
    }

    // the player's skills, with what each does at every level
    private static void readSkills(DataInputStream in) throws IOException {
        // The skill list is rebuilt, but itemTable is only overwritten slot by slot, so entries
        // for slots absent from this message stay.
        Registry.itemInfos.clear();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            ItemInfo s = new ItemInfo();
            s.slot = in.readUnsignedByte();
            s.name = in.readUTF();
            s.description = in.readUTF();
            s.kind = in.readByte();
            s.iconId = in.readByte();
            s.subType = in.readByte();
            s.requiredLevel = in.readShort();
            // Learned level and bonus levels are kept by slot in PlayerState, not in the ItemInfo.
            PlayerState.skillLevels[s.slot] = in.readByte();
            PlayerState.skillBonus[s.slot] = in.readByte();
            s.levels = new Stats[in.readUnsignedByte()];
            // maxLevel is the number of per-level entries sent.
            s.maxLevel = (byte) s.levels.length;
            for (int j = 0; j < s.levels.length; j++) {
                Stats t = s.levels[j] = new Stats();
                t.damage = in.readInt();
                t.cooldown = in.readInt();
                t.range = in.readInt();
                t.effectTime = in.readInt();
                t.effectRate = in.readInt();
                t.bonusRate = in.readInt();
                t.duration = in.readInt();
                t.cost = in.readInt();
                t.requirement = in.readInt();
                t.attributes = readBonuses(in);
            }
            Registry.itemInfos.add(s);
            ItemInfo.itemTable.put("" + s.slot, s);
        }
    }

    // the server asks for values: a field for each label; OK sends them (mode 0 setChoices, 1 setList)
    private static void readInput(DataInputStream in) throws IOException {
        int mode = in.readByte();
        short action = in.readShort(), type = in.readShort();
        String title = in.readUTF();
        String[] labels = new String[in.readUnsignedByte()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = in.readUTF();
        PopupDialog d = new PopupDialog();
        // The mode becomes the OK button's action id; action, type and title go to the dialog with
        // the labels.
        d.showChoices(labels, new Button(Constants.okLabel, mode, d), action, type, title);
        Game.dialog = d;
    }

    // the account's characters: the character select screen opens with them
    private static void readCharList(DataInputStream in) throws IOException {
        ObjectList list = new ObjectList("characters");
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            Character c = new Character(in.readInt(), in.readByte(), in.readUTF(), 0, 0);
            c.level = in.readShort();
            int icon = in.readInt();
            String weapon = in.readUTF();
            c.weapon = new ItemStack(icon, weapon, in.readByte());
            c.setAppearance(in.readByte(), in.readByte(), in.readByte());
            list.add(c);
        }
        Input.loading = false;
        // The screen is built once and reused for later lists; reset runs after the new list is
        // set.
        if (charSelect == null)
            charSelect = new CharSelectScreen();
        charSelect.setCharList(list);
        charSelect.reset();
    }

    // the map and the player on it: the game begins
    private static void readMap(DataInputStream in) throws IOException {
        // The leading short is read and discarded.
        in.readShort();
        String name = in.readUTF();
        int w = in.readUnsignedByte(), h = in.readUnsignedByte();
        // The tiles are w*h bytes, one per tile; both sizes are unsigned bytes, so at most 255 by
        // 255.
        byte[] tiles = new byte[w * h];
        in.readFully(tiles);
        Game.map.load(name, w, h, tiles);
        // The player's fields follow the map in a fixed order: id, name, then level, class,
        // position and hit points.
        PlayerState p = new PlayerState(in.readInt(), (byte) 0, in.readUTF(), 0, 0);
        p.level = in.readShort();
        p.classType = in.readByte();
        p.posX = in.readShort();
        p.posY = in.readShort();
        p.hp = in.readInt();
        p.maxHp = in.readInt();
        Globals.player = p;
        // Actors are cleared after the new player is set; inGame then makes a later LOST return to
        // login.
        Globals.actors.clear();
        PlayerState.inGame = true;
        Game.mainScreen.show();
    }
}
