package unnamed;

// A number that rises over a body and fades: colour 0 good, 2 bad.
public final class FloatingText extends Entity {
  public String text;
  public int posX, posY, ticks;
  private final int color;

  public FloatingText(String text, int x, int y, int color) {
    this.text = text;
    posX = x;
    posY = y;
    this.color = color;
  }

  public void tick() {
    posY--;
    // It rises one pixel a tick and ends after 21 ticks, about 21 pixels up.
    finished = ++ticks > 20;
  }

  public void draw(GameGraphics g) {
    // Any colour but 2 draws green.
    g.g.setColor(color == 2 ? 0xff3030 : 0x30ff30);
    g.g.drawString(text, posX - g.g.getFont().stringWidth(text) / 2, posY, 20);
  }
}
