package game3;

// A character of a player or an NPC: a class sheet from the server (frames of 24 x 32:
// 0-1 stand, 2-3 walk, 4-5 act), a weapon and the colours of head, body and legs.
public class Character extends Actor {
    public static final int CHAR_SHEET = 7;
    public int charId;
    public int classType;
    public int speedY;
    public byte[] frames = { 2, 3 };
    public int frame;
    public ItemStack weapon;
    public ActionAnim animator = new ActionAnim();
    private int[] look = { 0xc03030, 0x3050c0, 0x604020 };

    public Character() {
    }

    public Character(int id, byte classType, String name, int x, int y) {
        this.charId = id;
        this.code = id;
        this.classType = classType;
        this.name = name;
        this.posX = x;
        this.posY = y;
        this.height = 32;
        this.speedY = -4;
        this.type = 1;
    }

    public final void setAppearance(byte head, byte body, byte legs) {
        look[0] = 0x202020 + (head & 7) * 0x1f0c08;
        look[1] = 0x202020 + (body & 7) * 0x081f0c;
        look[2] = 0x202020 + (legs & 7) * 0x0c081f;
    }

    // an NPC's model: class, level, and at 12-14 its colours
    public final void load(byte[] data) {
        classType = data[0];
        level = data[1];
        if (data.length > 14)
            setAppearance(data[12], data[13], data[14]);
    }

    public final void updateIdle() {
        frame = Game.tick / 10 % 2;
    }

    public final void afterUpdate() {
        if (state == 0 && frame > 1)
            frame = 0;
    }

    public final void resetAction() {
        animator.stop();
        frame = 0;
    }

    public void render(ScaledGraphics g) {
        paint(g, -1);
    }

    // at its feet; facing left mirrors the sheet
    public void paint(ScaledGraphics g, int mode) {
        ImageHolder h = ImageCache.fetch(CHAR_SHEET, classType);
        int x = posX - 12, y = posY - 32;
        if (h.image != null)
            g.drawRegion(h.image, 0, frame * 32, 24, 32, dir == 2 ? 2 : 0, x, y, 0);
        else {
            g.setColor(look[1]);
            g.fillRect(x + 4, y + 8, 16, 16);
        }
        g.setColor(look[0]);
        g.fillRect(x + 6, y + 2, 12, 2);
        g.setColor(look[2]);
        g.fillRect(x + 6, y + 24, 12, 2);
        animator.draw(g, this);
    }
}
