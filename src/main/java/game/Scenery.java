package game;

// The backdrop behind the start screens: a sky with a drifting band of hills.
public final class Scenery
{
    private static int offset;

    public static void draw(GameGraphics g)
    {
        g.setColor(0x203860);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.setColor(0x2c5a30);
        for (int x = -(offset % 40); x < Game.screenWidth; x += 40)
            g.fillRect(x, Game.screenHeight - 60 - (x / 40 + offset / 40) % 3 * 10, 40, 60 + 30);
    }

    // the travel countdown's scene: the sky and hills behind, the grass and the seconds left in front
    public static void paintBackground(GameGraphics g)
    {
        draw(g);
    }

    public static void paintForeground(GameGraphics g)
    {
        g.setColor(0x3c6a2a);
        for (int x = -(offset % 12); x < Game.screenWidth; x += 12)
            g.fillRect(x, Game.screenHeight - 12 + (x / 12 % 2) * 4, 8, 12);
        CountdownBar.draw(g);
    }

    public static void update()
    {
        offset++;
    }
}
