package game3;

// The places of the NPCs on the map, as each was put there; the talk key looks for the nearest.
public final class NpcPlaces {
    public static final ObjectList places = new ObjectList("npc places");

    /**
     * Keeps one place per NPC: an older entry with the same npcId is dropped, and the new one goes
     * to the end.
     */
    public static void add(MoveMessage m) {
        for (int i = 0; i < places.size(); i++)
            if (((MoveMessage) places.get(i)).npcId == m.npcId) {
                places.remove(i);
                break;
            }
        places.add(m);
    }

    // the id of the nearest NPC within reach of x, y, or -1
    public static int nearest(int x, int y, int reach) {
        // Starting one past reach means only an NPC at distance reach or less can win; on a tie
        // the one found first stays.
        int best = -1, bestDist = reach + 1;
        for (int i = 0; i < places.size(); i++) {
            MoveMessage m = (MoveMessage) places.get(i);
            int d = Entity.distance(x, y, m.x, m.y);
            if (d < bestDist) {
                bestDist = d;
                best = m.npcId;
            }
        }
        return best;
    }
}
