package game3;

// Whether this build logs in through an address screen (off here).
public final class Feature {
    /**
     * Starts false, as static booleans do in Java.
     */
    public static boolean active;
}
