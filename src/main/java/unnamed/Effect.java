package unnamed;

// An effect sprite playing in the world until its time is up.
public final class Effect extends Entity {
  public final Sprite sprite;

  public Effect(Sprite sprite) {
    this.sprite = sprite;
  }

  public void tick() {
    sprite.update();
    // It finishes when its sprite does.
    finished = sprite.finished;
  }

  public void draw(GameGraphics g) {
    sprite.drawBack(g, 0, 0);
    sprite.drawFront(g, 0, 0);
  }
}
