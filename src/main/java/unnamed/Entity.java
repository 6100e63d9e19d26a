package unnamed;

// Anything in the world that lives by frames: updated, drawn, dropped when finished.
public abstract class Entity {
  /**
   * A subclass's tick sets this once it is done, and the entity is then dropped.
   */
  public boolean finished;

  public abstract void tick();

  public abstract void draw(GameGraphics g);
}
