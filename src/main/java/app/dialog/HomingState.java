package app.dialog;

// Where a homing projectile is, where it heads and how fast.
public final class HomingState {
    /**
     * Plain data with no logic: every field starts at zero, false or null.
     */
    public int x, y, angle, speed, ticks, velocityX, velocityY, direction, frame;
    public boolean arrived;
    public Entity target;
}
