/*
 * Keeps the conversations in an array that grows by one per new name, with the three channels made
 * on first lookup. open is the one place that changes the shown conversation: it moves input
 * focus, marks it read and jumps the view to its furthest-down position. openChat is static and
 * set only by open, so onShow must run find before open to make index 0 a real conversation.
 * update and paint pass through to the previous screen, so the world keeps running under the
 * panel.
 */
package game3;

// The chat window over the map (Game.chatScreen): the conversations (ChatItems) named across its top, the lines
// of the open one (openChat) and its input box. Keys: typing fills the box, fire sends it, left/right change
// the conversation, up/down scroll, the right soft key closes.
public final class ChatPanel extends Screen {
    public static ChatDetail openChat;
    public int left, top, width, height, margin = 4;
    private final ChatItems chats = new ChatItems();
    /**
     * Index in chats.items of the open conversation; kept between shows, so reopening returns to
     * the same tab.
     */
    private int index;
    // pixels scrolled down the open conversation
    private int offset;

    public ChatPanel() {
        left = 4;
        top = 24;
        width = Game.screenWidth - 8;
        height = Game.screenHeight - top - Game.lineHeight - 6;
        // Starts empty so that find's length test makes the channels on its first call.
        chats.items = new ChatItem[0];
        centerCommand = new Button(Constants.okLabel, 0);
        rightCommand = new Button(Constants.backLabel, 1);
    }

    // the conversation of that name; the first call makes the channels, a new name gets its own
    public final ChatDetail find(String name, byte type) {
        // Public, team (type 0) and system (type 1) take indexes 0 to 2, so any other conversation
        // sits at index 3 or later.
        if (chats.items.length == 0) {
            add(Constants.publicChannel, (byte) 0);
            add(Constants.teamChannel, (byte) 0);
            add(Constants.systemChannel, (byte) 1);
        }
        // The lookup runs before add, so a name never gets a second conversation.
        for (int i = 0; i < chats.items.length; i++)
            if (chats.items[i].detail.peerName.equals(name))
                return chats.items[i].detail;
        return add(name, type);
    }

    private ChatDetail add(String name, byte type) {
        // A new conversation goes at the end, so the tabs keep the order in which conversations
        // first appeared.
        ChatItem[] items = new ChatItem[chats.items.length + 1];
        System.arraycopy(chats.items, 0, items, 0, chats.items.length);
        items[chats.items.length] = new ChatItem();
        items[chats.items.length].detail = new ChatDetail(name, type);
        chats.items = items;
        return items[items.length - 1].detail;
    }

    private void open(int i) {
        // Focus passes from the old box to the new one, so typed keys reach only the open
        // conversation.
        if (openChat != null && openChat.inputBox != null)
            openChat.inputBox.setFocus(false);
        index = i;
        openChat = chats.items[i].detail;
        openChat.unread = false;
        openChat.updateScroll();
        // scrollRange is the bound scrollLines clamps to, so this starts the view at the bottom.
        offset = openChat.scrollRange;
        if (openChat.inputBox != null)
            openChat.inputBox.setFocus(true);
    }

    public final void onShow() {
        super.onShow();
        // Guarantees the channels exist before open reads chats.items[index].
        find(Constants.publicChannel, (byte) 0);
        open(index);
    }

    // n lines further down, as far as the conversation goes
    public final void scrollLines(int n) {
        offset = Util.clamp(offset + n * Game.lineHeight, openChat.scrollRange, false);
    }

    public final void handleInput() {
        if (Game.keys[4] || Game.keys[6]) {
            // Left (4) steps back a tab and right (6) forward, bounded by Util.clamp to the last
            // index.
            open(Util.clamp(index + (Game.keys[4] ? -1 : 1), chats.items.length - 1, true));
            Game.consumeKey(4);
            Game.consumeKey(6);
        } else if (Game.keys[2] || Game.keys[8]) {
            // Up (2) and down (8) move one line per press.
            scrollLines(Game.keys[2] ? -1 : 1);
            Game.consumeKey(2);
            Game.consumeKey(8);
        }
        super.handleInput();
    }

    public final void onKey(int keyCode) {
        if (openChat != null && openChat.inputBox != null)
            openChat.inputBox.handleKey(keyCode);
    }

    // 0 sends the typed line, 1 closes
    public final void onSelect(int id, int param) {
        if (id == 0)
            openChat.sendMessage(Globals.player.name);
        else if (previous != null)
            previous.show();
    }

    public final void update() {
        if (previous != null)
            previous.update();
    }

    public final void paint(ScaledGraphics g) {
        if (previous != null)
            previous.paint(g);
        Game.prepareGraphics(g);
        Util.drawPanel(g, left, top, width, height, null);
        g.setColor(palette[4]);
        g.fillRect(left + 1, top + 1, width - 2, TabPage.titleHeight);
        int x = left + margin;
        for (int i = 0; i < chats.items.length; i++) {
            ChatDetail c = chats.items[i].detail;
            // Current tab in header font, unread ones in the positive font; each tab's x advances
            // by its text width plus an 8 pixel gap.
            Font f = i == index ? Font.header : c.unread ? Font.positive : Font.small;
            f.drawString(g, c.peerName, x, top + 2, 0, i == index);
            x += f.stringWidth(c.peerName) + 8;
        }
        int y = top + TabPage.titleHeight + 5;
        // The input box's row is taken off the text area when there is one.
        int h = height - TabPage.titleHeight - 10 - (openChat.inputBox != null ? TextField.lineHeight() + 2 : 0);
        g.setClipRect(left + 1, y, width - 2, h);
        for (int i = 0; i < openChat.history.size(); i++) {
            ChatLine line = (ChatLine) openChat.history.get(i);
            if (line.align == 5)
                Font.header.drawString(g, line.text, left + width - margin - 4, y + i * Game.lineHeight - offset, 1, false);
            else
                Font.normal.drawString(g, line.text, left + margin + 4, y + i * Game.lineHeight - offset, 0, false);
        }
        Game.prepareGraphics(g);
        if (openChat.inputBox != null)
            openChat.inputBox.draw(g);
        render(g);
    }
}
