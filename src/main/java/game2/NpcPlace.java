package game2;

// An NPC standing at a place, as the world lists it.
public final class NpcPlace {
    /**
     * All final: set once by the constructor.
     */
    public final int npcId, x, y;

    public NpcPlace(int npcId, int x, int y) {
        this.npcId = npcId;
        this.x = x;
        this.y = y;
    }
}
