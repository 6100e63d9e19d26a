package game;

// The player's character (and an NPC's body): it walks by moveX, moveY at its step (animation) where the map's tile is open ground.
public final class Player extends Entity
{
    // how far its blow reaches, and the sound a monster's end asks for (no sound here)
    public int attackRange = 48, sound;
    // an NPC's body: its pose, where it stands and its colours (clothes, hair, skin)
    public int animState, actionState, originX, originY;
    private int[] colors = { 0x3050c0, 0x604020, 0xe0b090 };
    // the stats (STATS), what the equipment adds, the class's variant
    public StatValue[] stats = new StatValue[0];
    public ItemList equipment = new ItemList("equipment");
    public int variant;
    // the walk frame drawn (0 or 1)
    public int frame;

    public Player(int id, byte classType, String name, int x, int y)
    {
        entityId = id;
        variant = classType;
        this.name = name;
        this.x = x;
        this.y = y;
        imageHeight = 32;
        labelOffset = 36;
    }

    // an NPC's colours from its model's bytes
    public final void setColor(byte clothes, byte hair, byte skin)
    {
        colors = new int[] { 0x204080 + (clothes & 7) * 0x301008, 0x402010 + (hair & 7) * 0x100800, 0xe0b090 - (skin & 3) * 0x101008 };
    }

    // an NPC's model: its class and level
    public final void load(byte[] model)
    {
        variant = model[0];
        level = model[1];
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
            facing = moveX < 0 ? 2 : moveX > 0 ? 3 : moveY < 0 ? 1 : 0;
            moving = 1;
        }
        else
            moving = 0;
        updateStatus();
        updateFrame();
    }

    // walking, the feet swap every three frames
    public final void updateFrame()
    {
        frame = moving == 1 ? Game.tick / 3 % 2 : 0;
    }

    // mode: the drawing mode its caller asks for (-1: as it stands)
    public final void paint(GameGraphics g, int mode)
    {
        draw(g);
    }

    public final void draw(GameGraphics g)
    {
        boolean walking = frame == 1;
        g.setColor(colors[0]);
        g.fillRect(x - 8, y - 24, 16, 16);
        g.setColor(colors[2]);
        g.fillRect(x - 5, y - 32, 10, 8);
        g.setColor(colors[1]);
        g.fillRect(x - 7 + (walking ? 2 : 0), y - 8, 5, 8);
        g.fillRect(x + 2 - (walking ? 2 : 0), y - 8, 5, 8);
        g.setColor(0);
        g.fillRect(x + (facing == 2 ? -4 : facing == 3 ? 2 : -2), y - 29, 2, 2);
    }
}
