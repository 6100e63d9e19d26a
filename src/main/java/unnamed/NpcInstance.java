package unnamed;

// An NPC's body: a figure in the colours of its model.
public final class NpcInstance extends Mob {
  public int facing;
  private int[] colors = { 0x806040, 0x4060a0, 0x404040 };

  public NpcInstance(short id, byte type, String name, int x, int y) {
    kind = id;
    label = name;
    posX = x;
    posY = y;
    faction = 2;
    heightOffset = 32;
  }

  // head, body and legs colours
  public void setStats(byte head, byte body, byte legs) {
    // Each byte steps its base colour. A head of 1 gives 0x402000 + 0x10305 = 0x412305. & 0xff
    // reads negative bytes as 128 to 255.
    colors = new int[] { 0x402000 + (head & 0xff) * 0x10305, 0x203060 + (body & 0xff) * 0x50301, 0x303030 + (legs & 0xff) * 0x10101 };
  }

  // the model: class, level, then its parts
  public void load(byte[] model) {
    // Byte 1 is the level; a shorter model leaves it unchanged.
    if (model.length > 1)
      level = model[1];
  }

  public int level;

  public void draw(GameGraphics g) {
    drawShadow(g);
    for (int i = 0; i < 3; i++) {
      g.setColor(colors[i]);
      // Three 11 px bands, the head at the top, starting 32 px above posY.
      g.fillRect(posX - 6, posY - 32 + i * 11, 12, 11);
    }
  }
}
