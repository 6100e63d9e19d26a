package game3;

// Something that plays out in the world and leaves it: an effect sprite played at a place for a moment,
// and the base of projectiles and floating numbers.
public class Effect extends Actor {
    // how long an effect lasts once it shows (ms)
    public static final int LIFE = 800;
    private Sprite sprite;

    public Effect() {
    }

    public Effect(int effectId, int x, int y) {
        posX = x;
        posY = y;
        // The sprite is set to end LIFE ms from now (800 ms), and update() drops the effect once
        // the sprite reports it finished.
        sprite = new Sprite(null, (short) effectId, 0, 0, ArrayUtil.now() + LIFE, (byte) 0);
    }

    public void update() {
        sprite.update();
        // This only marks the effect. Globals.sweep takes removed actors out after the world's
        // update.
        if (sprite.finished)
            removed = true;
    }

    public void render(ScaledGraphics g) {
        sprite.paintFrameBack(g, posX, posY);
        sprite.paintFrameFront(g, posX, posY);
    }
}
