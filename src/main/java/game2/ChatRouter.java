package game2;

// The chat's conversations (ChatPanel) and the one open in the chat window.
public final class ChatRouter {
    public static ChatPanel current;
    public static ObjectList chats = new ObjectList("chats");

    // the conversation of that name; the first call makes the channels, a new name gets its own
    public static ChatPanel find(String name, byte type) {
        if (chats.size() == 0) {
            chats.add(new ChatPanel(Constants.ALL_TARGET, (byte) 0));
            chats.add(new ChatPanel(Constants.SERVER_TARGET, (byte) 0));
            chats.add(new ChatPanel(Constants.SYSTEM_TARGET, (byte) 1));
        }
        for (int i = 0; i < chats.size(); i++)
            if (((ChatPanel) chats.get(i)).target.equals(name))
                return (ChatPanel) chats.get(i);
        ChatPanel c = new ChatPanel(name, type);
        chats.add(c);
        return c;
    }
}
