package game3;

// Where a homing projectile is and how it flies: position, heading (degrees), speed (1/1024 px), frame.
public final class HomingState {
    public Actor target;
    public boolean arrived;
    public int x;
    public int y;
    public int angle;
    public int speed;
    public int ticks;
    public int velX;
    public int velY;
    public int frameIndex;
    public int frame;
}
