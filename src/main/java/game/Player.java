package game;

// The player's character: it walks by moveX, moveY where the map's tile is open ground.
public final class Player extends Entity
{
    public int moveX, moveY, speed = 4;
    // the stats (STATS), what the equipment adds, the class's variant
    public StatValue[] stats = new StatValue[0];
    public ItemList equipment = new ItemList("equipment");
    public int variant;
    // 0 down, 1 up, 2 left, 3 right
    public int direction;
    // the walk frame drawn (0 or 1)
    public int frame;

    public Player(int id, String name)
    {
        entityId = id;
        this.name = name;
    }

    // one frame: a step where the tile is open ground, facing the way it goes
    public final void update()
    {
        if (moveX != 0 || moveY != 0)
        {
            if (Game.map.getTile(x + moveX, y + moveY) == 0)
            {
                x += moveX;
                y += moveY;
            }
            direction = moveX < 0 ? 2 : moveX > 0 ? 3 : moveY < 0 ? 1 : 0;
            state = 1;
        }
        else
            state = 0;
        updateFrame();
    }

    // walking, the feet swap every three frames
    public final void updateFrame()
    {
        frame = state == 1 ? Game.tick / 3 % 2 : 0;
    }

    // mode is the original's drawing mode (-1: as it stands)
    public final void paint(Graphics2 g, int mode)
    {
        draw(g);
    }

    public final void draw(Graphics2 g)
    {
        boolean walking = frame == 1;
        g.setColor(0x3050c0);
        g.fillRect(x - 8, y - 24, 16, 16);
        g.setColor(0xe0b090);
        g.fillRect(x - 5, y - 32, 10, 8);
        g.setColor(0x604020);
        g.fillRect(x - 7 + (walking ? 2 : 0), y - 8, 5, 8);
        g.fillRect(x + 2 - (walking ? 2 : 0), y - 8, 5, 8);
        g.setColor(0);
        g.fillRect(x + (direction == 2 ? -4 : direction == 3 ? 2 : -2), y - 29, 2, 2);
    }
}
