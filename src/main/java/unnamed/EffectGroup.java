package unnamed;

// A frame: its front-layer and back-layer tiles.
public final class EffectGroup {
  public ObjectList front, back;

  public EffectGroup(ObjectList front, ObjectList back) {
    // The lists are kept as references, so later changes to them show through.
    this.front = front;
    this.back = back;
  }
}
