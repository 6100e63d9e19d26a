package unnamed;

// NPC arrivals posted while the map loads, each shown with a sparkle at the next frame.
public final class ArrivalQueue {
  private static ObjectList queue = new ObjectList();

  public static void post(NpcSpawnEvent e) {
    queue.add(e);
  }

  public static void play() {
    ObjectList q = queue;
    // The queue is swapped out before playing, so arrivals posted meanwhile wait for the next
    // call.
    queue = new ObjectList();
    for (int i = 0; i < q.size(); i++) {
      NpcSpawnEvent e = (NpcSpawnEvent) q.get(i);
      World.showEffect(36, e.x, e.y - 20);
    }
  }
}
