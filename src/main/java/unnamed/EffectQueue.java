package unnamed;

// Effects posted during a frame, played at the next.
public final class EffectQueue {
  private static ObjectList queue = new ObjectList();

  public static void post(EffectEvent e) {
    queue.add(e);
  }

  public static void play() {
    ObjectList q = queue;
    // Swapped out first, so effects posted while playing wait for the next frame.
    queue = new ObjectList();
    for (int i = 0; i < q.size(); i++) {
      EffectEvent e = (EffectEvent) q.get(i);
      World.playEffect(e.kind, e.id, e.x, e.y);
    }
  }
}
