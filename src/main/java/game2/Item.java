package game2;

// An item an ItemHolder holds: one conversation of the chat window (ChatRouter.chats).
public final class Item {
    public ChatPanel chat;
}
