package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// An effect sprite played by id at a place (the guardian's aura, the travel countdown's cart, impacts, trails): its sheet and layout
// (regions, frames of cells, the frame order; IMAGE type 112) are asked of the server once per id and shared. A sheet held by id
// (Assets: image) is one too, and what plays out over the world and leaves it (HomingEffect, FloatingText) builds on it.
public class Sprite
{
    public static final int EFFECT = 112;
    public int x, y;
    public ImageUtil image;
    // played out: it leaves the world
    public boolean expired;
    private Sprite sheet;
    private SpriteRegion[] regions;
    private ItemList frames;
    private short[] order;
    private int offX, offY, mode, pos, age;

    public Sprite()
    {
    }

    // mode 0 plays for ever, 1 once (loops is 1 wherever one is made)
    public Sprite(int id, int x, int y, int offX, int offY, int loops, int mode)
    {
        this.x = x;
        this.y = y;
        this.offX = offX;
        this.offY = offY;
        this.mode = mode;
        sheet = Assets.fetch(EFFECT, id);
    }

    // the server's sheet and layout for effect id
    public static void deliver(int id, ImageUtil image, byte[] data)
    {
        Sprite s = Assets.fetch(EFFECT, id);
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            SpriteRegion[] regions = new SpriteRegion[in.readByte()];
            for (int i = 0; i < regions.length; i++)
                regions[i] = new SpriteRegion(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
            ItemList frames = new ItemList("effect frames");
            for (int n = in.readShort(); n > 0; n--)
            {
                ItemList cells = new ItemList();
                for (int k = in.readByte(); k > 0; k--)
                {
                    FrameCell c = new FrameCell(in.readShort(), in.readShort(), in.readByte());
                    c.flip = in.readByte();
                    c.extra = in.readByte();
                    cells.add(c);
                }
                frames.add(new FrameSet(cells, null));
            }
            short[] order = new short[in.readUnsignedByte()];
            for (int i = 0; i < order.length; i++)
                order[i] = in.readShort();
            s.regions = regions;
            s.frames = frames;
            s.order = order;
            s.image = image;
        }
        catch (Exception e)
        {
            System.out.println("bad effect " + id + ": " + e);
        }
    }

    // the next frame; played once, it expires at the end (or a while after, if the server never sends it)
    public void step()
    {
        age++;
        if (sheet.order != null && sheet.order.length > 0 && ++pos >= sheet.order.length)
        {
            pos = 0;
            expired |= mode == 1;
        }
        expired |= mode == 1 && age > 30;
    }

    public void draw(GameGraphics g)
    {
        Sprite s = sheet;
        if (s == null || s.order == null || s.image == null || s.image.handle == null || s.order.length == 0)
            return;
        FrameSet f = (FrameSet) s.frames.get(s.order[pos]);
        for (int i = 0; f != null && i < f.cells.size(); i++)
        {
            FrameCell c = (FrameCell) f.cells.get(i);
            SpriteRegion r = s.regions[c.region];
            g.drawRegion(s.image, r.x, r.y, r.width, r.height, c.flip == 1 ? 2 : 0, x + offX + c.x, y + offY + c.y, 0);
        }
    }
}
