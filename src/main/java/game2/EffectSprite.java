package game2;

// An effect sprite played at a place for a moment, then gone.
public final class EffectSprite extends ActorBase {
    // how long an effect lasts once it shows (ms)
    public static final int LIFE = 800;
    public final AnimatedSprite sprite;

    public EffectSprite(int effectId, int x, int y) {
        posX = x;
        posY = y;
        // It ends LIFE ms after it is made. Once the sprite finishes, sweep takes this out of the
        // world.
        sprite = new AnimatedSprite(null, (short) effectId, 0, 0, Clock.now() + LIFE, (byte) 0);
    }

    public final void update() {
        sprite.update();
        if (sprite.finished)
            removed = true;
    }

    public final void draw(ScaledGraphics g) {
        sprite.paintBase(g, posX, posY);
        sprite.paintOverlay(g, posX, posY);
    }
}
