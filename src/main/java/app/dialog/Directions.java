package app.dialog;

// The eight directions of a heading and the animation frame of each.
public final class Directions {
    public static final int[] frames = { 0, 1, 2, 3, 4, 5, 6, 7 };

    public static int indexFor(int angle) {
        return Trig.wrapAngle(angle + 22) / 45 % 8;
    }
}
