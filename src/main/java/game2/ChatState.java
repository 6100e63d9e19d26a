package game2;

// Whether chat is on (from the character's choice).
public final class ChatState {
    public static boolean active;
}
