package game3;

// The session timer, reset when a character is selected.
public final class Counters {
    public static long startTime;
    public static boolean done;
    public static boolean active;
}
