package unnamed;

// The blinking monster: it wanders anywhere, and shows itself every other moment.
public class BlinkingMonster extends PlainMonster {
  public BlinkingMonster(int id, int monsterId, int type, int step, int x, int y, int hp, int level) {
    super(id, monsterId, type, step, x, y, hp, level);
    wanders = true;
  }

  public void tick() {
    // It wanders only when no server order is being followed.
    if (!ordered)
      updateWander();
    super.tick();
  }

  public void draw(GameGraphics g) {
    // Shown for 8 frame counts, hidden for the next 8. A fallen one (action 4) always shows.
    if (Game.frameCount / 8 % 2 == 0 || action == 4)
      super.draw(g);
  }
}
