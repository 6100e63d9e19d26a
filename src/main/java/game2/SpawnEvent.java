package game2;

// An NPC standing at a place, as the world lists it.
public final class SpawnEvent {
    public final int npcId, x, y;

    public SpawnEvent(int npcId, int x, int y) {
        this.npcId = npcId;
        this.x = x;
        this.y = y;
    }
}
