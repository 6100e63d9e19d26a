package game;

// An effect to play at a place once the frame's effects have run (type 57: the effect sprite id).
public final class EffectMessage
{
    public int type, id, x, y;

    public EffectMessage(int type, int id, int x, int y)
    {
        this.type = type;
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
