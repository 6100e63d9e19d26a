package game3;

// Whether the login screens' mode is on.
public final class Mode {
    public static boolean enabled = true;
}
