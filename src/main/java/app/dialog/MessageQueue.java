package app.dialog;

import java.util.Vector;

// Local events posted during a frame; the loop turns each into an effect.
public final class MessageQueue {
    private static final Vector queue = new Vector();

    public static void post(EffectMessage m) {
        queue.addElement(m);
    }

    public static void flush() {
        while (!queue.isEmpty()) {
            EffectMessage m = (EffectMessage) queue.elementAt(0);
            queue.removeElementAt(0);
            Game.spawnEffect(m.kind, m.id, m.x, m.y);
        }
    }
}
