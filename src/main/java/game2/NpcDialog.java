package game2;

// Talking to an NPC: asks the server for its menu; the menu's rows are SERVER_ROW actions back to it.
public final class NpcDialog {
    public static final int SERVER_ROW = 6;
    private static NpcDialog instance;

    public static NpcDialog getInstance() {
        if (instance == null)
            instance = new NpcDialog();
        return instance;
    }

    public final void open(byte npc) {
        NetClient.get().npcOpen(npc);
    }
}
