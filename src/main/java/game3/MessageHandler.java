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
        // the world (monsters, guardian, pet, NPCs, effects): cases below

        // the in-game screens (tabs, stats, skills, input dialog, travel, chat): cases below
        case CHAT_LINE: {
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
            Input.enabled = false;
            if (PlayerState.inGame || Game.currentScreen == charSelect) {
                PlayerState.inGame = false;
                Game.session.show();
            }
            break;
        }
    }

    // the world's readers below

    // the in-game screens' readers below
    public static final int CHAT_LINE = 60, STATS = 61, SKILLS = 62, INPUT = 63, COUNTDOWN = 64;

    // the free points, the attributes (base, bonus), the stats and what the equipment adds to them
    private static void readStats(DataInputStream in) throws IOException {
        PlayerState.gold = in.readShort();
        for (int i = 0; i < 4; i++) {
            PlayerState.statValues[0][i] = in.readShort();
            PlayerState.statValues[1][i] = in.readShort();
        }
        Globals.player.stats = readBonuses(in);
        Globals.player.equipment.removeAll();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            Equipment e = new Equipment();
            e.bonuses = readBonuses(in);
            Globals.player.equipment.add(e);
        }
    }

    private static StatBonus[] readBonuses(DataInputStream in) throws IOException {
        StatBonus[] b = new StatBonus[in.readUnsignedByte()];
        for (int i = 0; i < b.length; i++)
            b[i] = new StatBonus(in.readUnsignedByte(), in.readInt());
        return b;
    }

    // the player's skills, with what each does at every level
    private static void readSkills(DataInputStream in) throws IOException {
        Registry.itemInfos.removeAll();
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
            PlayerState.skillLevels[s.slot] = in.readByte();
            PlayerState.skillBonus[s.slot] = in.readByte();
            s.levels = new Stats[in.readUnsignedByte()];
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
        Input.enabled = false;
        if (charSelect == null)
            charSelect = new CharSelectScreen();
        charSelect.setCharList(list);
        charSelect.reset();
    }

    // the map and the player on it: the game begins
    private static void readMap(DataInputStream in) throws IOException {
        in.readShort();
        String name = in.readUTF();
        int w = in.readUnsignedByte(), h = in.readUnsignedByte();
        byte[] tiles = new byte[w * h];
        in.readFully(tiles);
        Game.map.load(name, w, h, tiles);
        PlayerState p = new PlayerState(in.readInt(), (byte) 0, in.readUTF(), 0, 0);
        p.level = in.readShort();
        p.classType = p.classId = in.readByte();
        p.posX = in.readShort();
        p.posY = in.readShort();
        p.hp = in.readInt();
        p.maxHp = in.readInt();
        Globals.player = p;
        Globals.actors.removeAll();
        PlayerState.inGame = true;
        Game.mainScreen.show();
    }
}
