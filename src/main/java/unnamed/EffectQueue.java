package unnamed;

// Effects posted during a frame, played at the next.
public final class EffectQueue {
  private static Menu queue = new Menu();

  public static void post(EffectEvent e) {
    queue.add(e);
  }

  public static void play() {
    Menu q = queue;
    queue = new Menu();
    for (int i = 0; i < q.size(); i++) {
      EffectEvent e = (EffectEvent) q.get(i);
      World.playEffect(e.kind, e.id, e.x, e.y);
    }
  }
}
