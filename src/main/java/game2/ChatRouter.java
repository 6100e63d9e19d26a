package game2;

// The chat's conversations (ChatPanel), one Item each in chats.items, and the one open in the chat window.
public final class ChatRouter {
    public static ChatPanel current;
    public static ItemHolder chats = new ItemHolder();

    // the conversation of that name; the first call makes the channels, a new name gets its own
    public static ChatPanel find(String name, byte type) {
        if (chats.items == null) {
            chats.items = new Item[0];
            add(Constants.ALL_TARGET, (byte) 0);
            add(Constants.SERVER_TARGET, (byte) 0);
            add(Constants.SYSTEM_TARGET, (byte) 1);
        }
        for (int i = 0; i < chats.items.length; i++)
            if (chats.items[i].chat.target.equals(name))
                return chats.items[i].chat;
        return add(name, type);
    }

    private static ChatPanel add(String name, byte type) {
        Item[] items = new Item[chats.items.length + 1];
        System.arraycopy(chats.items, 0, items, 0, chats.items.length);
        items[chats.items.length] = new Item();
        items[chats.items.length].chat = new ChatPanel(name, type);
        chats.items = items;
        return items[items.length - 1].chat;
    }
}
