package app.dialog;

// A moving thing of the world that ends: the world updates and paints it until it is finished.
public abstract class Projectile {
    /**
     * A subclass sets it; nothing here clears it again.
     */
    public boolean finished;

    public abstract void update();

    public abstract void paint(GameGraphics g);
}
