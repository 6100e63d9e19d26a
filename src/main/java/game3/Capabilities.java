package game3;

// Whether this build has per-server login screens (off here).
public final class Capabilities {
    public static boolean supported;
}
