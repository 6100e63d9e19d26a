package game3;

// A conversation's place in the chat window's list (ChatItems).
public final class ChatItem {
    public ChatDetail detail;
}
