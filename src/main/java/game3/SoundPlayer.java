package game3;

// Timing of the game's sounds: the seconds a countdown has left.
public final class SoundPlayer {
    // seconds left of max started at start (ms)
    public static int tick(long start, short max) {
        long left = max - (ArrayUtil.now() - start) / 1000;
        return left > 0 ? (int) left : 0;
    }
}
