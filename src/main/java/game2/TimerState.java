package game2;

// The play timer: time gone, and whether it runs or is paused.
public final class TimerState {
    public static long elapsed;
    public static boolean running;
    public static boolean paused;
}
