package game2;

// Where the map's NPCs stand: the talk key finds the nearest.
public final class World {
    public static ObjectList places = new ObjectList("npc places");

    public static void add(NpcPlace e) {
        places.add(e);
    }

    // the id of the nearest NPC within reach, or -1
    public static int nearest(int x, int y, int reach) {
        int id = -1;
        for (int i = 0; i < places.size(); i++) {
            NpcPlace e = (NpcPlace) places.get(i);
            int d = ActorBase.distance(x, y, e.x, e.y);
            // reach shrinks to each match, so a later NPC wins only if it is nearer or equally
            // near.
            if (d <= reach) {
                reach = d;
                id = e.npcId;
            }
        }
        return id;
    }
}
