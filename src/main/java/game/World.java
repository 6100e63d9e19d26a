package game;

// The places of the map's NPCs: the talk key finds the nearest.
public final class World
{
    private static final ItemList places = new ItemList("npc places");

    public static void add(SpawnEvent e)
    {
        places.add(e);
    }

    public static void clear()
    {
        places.clear();
    }

    // the id of the nearest NPC within range, else -1
    public static int nearest(int x, int y, int range)
    {
        int id = -1;
        for (int i = 0; i < places.size(); i++)
        {
            SpawnEvent e = (SpawnEvent) places.get(i);
            int d = Entity.distance(x, y, e.x, e.y);
            if (d <= range)
            {
                range = d;
                id = e.id;
            }
        }
        return id;
    }
}
