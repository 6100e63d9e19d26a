package game2;

// A character as character select shows it: the server's class sheet (24 x 32 frames: 0-1 stand, 2-3 walk, 4-5 act), weapon and colours.
public class PlayerUnit extends ActorBase {
    public static final int CHAR_SHEET = 7;
    public int classId;
    // state 0 stands, 1 walks off (speed a frame), 2 acts (anim); frame: the place in frames; currentFrame: the sheet's frame drawn
    public int currentFrame, pauseFrames;
    public int[] frames = { 2, 3 };
    public ItemRef item;
    public UnitAnim anim = new UnitAnim();
    /**
     * Head, body and legs colours until setAppearance.
     */
    private int[] look = { 0xc03030, 0x3050c0, 0x604020 };

    public PlayerUnit(int id, byte classId, String name, int x, int y) {
        entityId = id;
        this.classId = classId;
        this.name = name;
        posX = x;
        posY = y;
        height = 32;
        speed = -4;
    }

    public final void setAppearance(byte head, byte body, byte legs) {
        // The low three bits pick one of eight shades, and no channel carries. Head 3 gives
        // 0x202020 + 0x5d2418 = 0x7d4438.
        look[0] = 0x202020 + (head & 7) * 0x1f0c08;
        look[1] = 0x202020 + (body & 7) * 0x081f0c;
        look[2] = 0x202020 + (legs & 7) * 0x0c081f;
    }

    // standing: the two stand frames in turn, ten frames each
    public final void idle() {
        if (++pauseFrames >= 10) {
            pauseFrames = 0;
            currentFrame = currentFrame == 0 ? 1 : 0;
        }
    }

    public final void tick() {
        // On returning to standing, a walk or act frame falls back to frame 0.
        if (state == 0 && currentFrame > 1)
            currentFrame = 0;
    }

    public final void reset() {
        anim.stop();
        currentFrame = 0;
    }

    // at its feet; mode 2 mirrors the sheet (facing left)
    public final void draw(ScaledGraphics g, int mode) {
        ImageSlot sheet = ImageCache.get(CHAR_SHEET, classId);
        // A 24 x 32 frame with its feet at posX, posY.
        int dx = posX - 12, dy = posY - 32;
        if (sheet.image != null)
            g.drawRegion(sheet.image, 0, currentFrame * 32, 24, 32, mode == 2 ? 2 : 0, dx, dy, 0);
        else {
            // Until the sheet comes, a 16 px square in the body colour is drawn.
            g.setColor(look[1]);
            g.fillRectScaled(dx + 4, dy + 8, 16, 16);
        }
        // The head and leg bands are drawn over either.
        g.setColor(look[0]);
        g.fillRectScaled(dx + 6, dy + 2, 12, 2);
        g.setColor(look[2]);
        g.fillRectScaled(dx + 6, dy + 24, 12, 2);
        anim.draw(g, this);
    }
}
