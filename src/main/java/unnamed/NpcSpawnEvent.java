package unnamed;

// An NPC has come onto the map at a place.
public final class NpcSpawnEvent {
  public final int id, x, y;

  public NpcSpawnEvent(int id, int x, int y) {
    this.id = id;
    this.x = x;
    this.y = y;
  }
}
