package game3;

// Where an NPC stands on the map.
public final class MoveMessage {
    public byte npcId;
    public int x;
    public int y;

    public MoveMessage(byte npcId, int x, int y) {
        this.npcId = npcId;
        this.x = x;
        this.y = y;
    }
}
