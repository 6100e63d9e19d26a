package app.dialog;

// The time in milliseconds.
public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }
}
