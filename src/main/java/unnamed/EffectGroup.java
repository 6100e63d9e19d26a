package unnamed;

// A frame: its front-layer and back-layer tiles.
public final class EffectGroup {
  public Menu front, back;

  public EffectGroup(Menu front, Menu back) {
    this.front = front;
    this.back = back;
  }
}
