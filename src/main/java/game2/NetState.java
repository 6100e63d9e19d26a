package game2;

// Whether the player's data has come (cleared when a character is chosen).
public final class NetState {
    public static boolean ready;
}
