package unnamed;

// An effect to play next frame: kind (57 a sprite), id, place.
public final class EffectEvent {
  public final int kind, id, x, y;

  public EffectEvent(int kind, int id, int x, int y) {
    this.kind = kind;
    this.id = id;
    this.x = x;
    this.y = y;
  }
}
