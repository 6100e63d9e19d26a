package game;

// The backdrop behind the start screens: a sky with a drifting band of hills.
public final class Scenery
{
    private static int offset;

    public static void draw(Graphics2 g)
    {
        g.setColor(0x203860);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.setColor(0x2c5a30);
        for (int x = -(offset % 40); x < Game.screenWidth; x += 40)
            g.fillRect(x, Game.screenHeight - 60 - (x / 40 + offset / 40) % 3 * 10, 40, 60 + 30);
    }

    public static void update()
    {
        offset++;
    }
}
