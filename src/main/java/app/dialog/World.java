package app.dialog;

// The world's player.
public final class World {
    public static Entity player;
}
