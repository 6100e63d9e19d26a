package game;

// Effects asked for while the effects run (a homing shot's trail): they join the world at the end of the frame.
public final class MessageQueue
{
    private static final ItemList queue = new ItemList("effects asked");

    public static void send(EffectMessage m)
    {
        queue.add(m);
    }

    public static void flush()
    {
        for (int i = 0; i < queue.size(); i++)
        {
            EffectMessage m = (EffectMessage) queue.get(i);
            Effects.spawn(m.type, m.id, m.x, m.y);
        }
        queue.clear();
    }
}
