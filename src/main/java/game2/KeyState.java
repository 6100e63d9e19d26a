package game2;

// Set when the character's choice is confirmed from outside character select.
public final class KeyState {
    public static boolean confirm;
}
