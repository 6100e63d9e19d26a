package game;

// A number or word rising over someone a moment (damage, loot): colour 0 good news, 1 loot, 2 bad news.
public final class FloatingText extends Sprite
{
    public final String text;
    private final Font font;
    private int age;

    public FloatingText(String text, int x, int y, int color)
    {
        this.text = text;
        this.x = x;
        this.y = y;
        // Any colour but 0 and 2 gets the accent font.
        font = color == 0 ? Font.positive : color == 2 ? Font.negative : Font.accent;
    }

    public final void step()
    {
        y--;
        // It rises 1 px a step and expires on its 21st step, 21 px above where it started.
        expired = ++age > 20;
    }

    public final void draw(GameGraphics g)
    {
        // Drawn a line above its point.
        font.drawString(g, text, x, y - Game.lineHeight, 2, true);
    }
}
