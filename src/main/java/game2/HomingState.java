package game2;

// Where a homing projectile is and how it flies: position, heading (degrees), speed (1/1024 px), frame turn.
public final class HomingState {
    public ActorBase target;
    public boolean done;
    public int x, y, angle, speed, ticks, vx, vy, direction, transform;
}
