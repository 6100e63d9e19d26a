package game;

// The travel countdown's seconds left, drawn at the top of its screen.
public final class CountdownBar
{
    public static int secondsLeft;

    public static void update(long start, short seconds)
    {
        // Whole seconds elapsed round down: 30 s with 12 500 ms gone shows 18; it never goes below
        // 0.
        long left = seconds - (Clock.now() - start) / 1000;
        secondsLeft = left > 0 ? (int) left : 0;
    }

    public static void draw(GameGraphics g)
    {
        Font.standard.drawString(g, secondsLeft + " s", Game.centerX, 4, 2, true);
    }
}
