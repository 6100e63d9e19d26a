package game3;

// Effects asked for while the world updates; they join it once the frame's update is over.
public final class MessageQueue {
    private static final ObjectList queue = new ObjectList("effect messages");

    public static void post(EffectMessage m) {
        queue.add(m);
    }

    public static void flush() {
        for (int i = 0; i < queue.size(); i++) {
            EffectMessage m = (EffectMessage) queue.get(i);
            Globals.spawnEffect(m.type, m.id, m.x, m.y);
        }
        queue.clear();
    }
}
