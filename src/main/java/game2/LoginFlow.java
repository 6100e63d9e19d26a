package game2;

// Whether this build has per-server login screens (off here).
public final class LoginFlow {
    public static boolean active;
}
