package game3;

// An effect to play at a place: its type (57: an effect sprite) and id.
public final class EffectMessage {
    public int type;
    public int id;
    public int x;
    public int y;

    public EffectMessage(int type, int id, int x, int y) {
        this.type = type;
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
