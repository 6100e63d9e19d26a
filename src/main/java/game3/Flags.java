package game3;

// Set when the server confirms the selection before the animation ends.
public final class Flags {
    /**
     * Starts false, as static booleans do in Java. This single flag is shared by every selection.
     */
    public static boolean selectConfirmed;
}
