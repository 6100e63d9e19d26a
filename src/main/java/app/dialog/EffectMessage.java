package app.dialog;

// A request, queued for the game loop, to show effect id of a kind at a place.
public final class EffectMessage {
    public final int kind, id, x, y;

    public EffectMessage(int kind, int id, int x, int y) {
        this.kind = kind;
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
