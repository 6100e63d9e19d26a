package game;

// Where a homing shot is (x, y), its heading (degrees), speed (x1024), steps, velocity, frame and rotation, its target, and whether it has arrived.
public final class HomingState
{
    public int x, y, heading, speed, steps, velX, velY, frame, rotation;
    public boolean finished;
    public Entity target;
}
