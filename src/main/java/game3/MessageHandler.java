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
