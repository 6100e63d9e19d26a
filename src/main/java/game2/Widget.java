package game2;

// A dialog over the screen (GameState.activeDialog): it takes the keys while open.
public abstract class Widget {
    public abstract void draw(ScaledGraphics g);

    public void update() {
    }
}
