/*
 * Draws a chat window over whichever screen opened it and sends keys to the open conversation.
 * open moves input focus from the old ChatPanel to the new one and stores it in
 * ChatRouter.current, which the key, command and paint methods all read, so onShow has to run
 * before any of them. Left and right switch conversations by their place in
 * ChatRouter.chats.items, up and down scroll by whole lines, and other keys go to the open
 * conversation's input field.
 */
package game2;

// The chat window over the map (GameState.chatView): conversations across its top, the open one's lines and input box; typing fills it, fire sends, left/right change, up/down scroll, right soft key closes.
public final class ChatView extends GameScreen {
    public int x = 4, y = 24, width, height, margin = 4;
    // pixels scrolled down the open conversation
    private int offset;

    /**
     * The window leaves 4 pixels on each side, since x is 4 and the width is the screen less 8. It
     * runs from y down to a gap of one text line plus 6 pixels above the screen's bottom edge.
     */
    public ChatView() {
        width = GameState.screenWidth - 8;
        height = GameState.screenHeight - y - GameState.lineHeight - 6;
        firePanel = new Panel(Constants.confirmLabel, 0);
        rightPanel = new Panel(Constants.backLabel, 1);
    }

    public final void onShow() {
        super.onShow();
        GameState.focused = this;
        // It reopens the last conversation if there is one, else the world channel; find also
        // builds the channel list the first time it is called.
        open(ChatRouter.current == null ? ChatRouter.find(Constants.ALL_TARGET, (byte) 0) : ChatRouter.current);
    }

    /**
     * Only one input field has focus at a time, so the old one is unfocused before the new one
     * takes over.
     */
    private void open(ChatPanel c) {
        if (ChatRouter.current != null && ChatRouter.current.inputField != null)
            ChatRouter.current.inputField.setFocused(false);
        ChatRouter.current = c;
        c.deferred = false;
        c.updateContentHeight();
        // Each open starts the scroll at the conversation's content height, which is the far end
        // of its range.
        offset = c.contentHeight;
        if (c.inputField != null)
            c.inputField.setFocused(true);
    }

    // n lines further down, as far as the conversation goes
    public final void scrollBy(int n) {
        offset = Images.wrap(offset + n * GameState.lineHeight, ChatRouter.current.contentHeight, false);
    }

    public final void handleArrowKeys() {
        if (GameState.keys[4] || GameState.keys[6]) {
            Item[] items = ChatRouter.chats.items;
            int i = 0;
            // This search relies on ChatRouter.current being one of chats.items, which holds
            // because conversations are only opened from that list or through find.
            while (items[i].chat != ChatRouter.current)
                i++;
            // The step of -1 or +1 goes through Images.wrap with its flag set and items.length - 1
            // as the bound, so the new index stays inside the list.
            open(items[Images.wrap(i + (GameState.keys[4] ? -1 : 1), items.length - 1, true)].chat);
            // The key flags are cleared here so one press acts once and is not handled again on
            // the next call.
            GameState.keys[4] = GameState.keys[6] = false;
        } else if (GameState.keys[2] || GameState.keys[8]) {
            scrollBy(GameState.keys[2] ? -1 : 1);
            GameState.keys[2] = GameState.keys[8] = false;
        }
        super.handleArrowKeys();
    }

    public final void onKeyEvent(int key) {
        if (ChatRouter.current.inputField != null)
            ChatRouter.current.inputField.keyPressed(key);
    }

    // 0 sends the typed line, 1 closes
    public final void onCommand(int id, int param) {
        if (id == 0)
            ChatRouter.current.sendMessage(Effects.player.name);
        else {
            // Focus is cleared before the previous screen returns, so keys stop reaching the chat.
            GameState.focused = null;
            previousScreen.show();
        }
    }

    public final void paint(ScaledGraphics g) {
        // The previous screen is painted first so the window sits on top of it; the clip is then
        // reset so the frame is not cut off by that screen's clip.
        previousScreen.paint(g);
        GameState.resetClip(g);
        WindowFrame.drawWindow(g, x, y, width, height, null);
        int tx = x + margin;
        for (int i = 0; i < ChatRouter.chats.items.length; i++) {
            ChatPanel c = ChatRouter.chats.items[i].chat;
            // The open conversation's tab uses the text font and is flagged to drawString. Tabs
            // marked deferred use the hint font, and the rest use the standard font.
            Font f = c == ChatRouter.current ? Font.textFont : c.deferred ? Font.hintFont : Font.standard;
            f.drawString(g, c.target, tx, y + 3, 0, c == ChatRouter.current);
            tx += f.stringWidth(c.target) + 8;
        }
        ChatPanel c = ChatRouter.current;
        int top = y + GameState.titleBarHeight + 5;
        // The clip keeps message lines inside the window, below the title bar. It also stops above
        // the input field when there is one, so lines scrolled past offset do not spill out.
        g.setClipScaled(x + 1, top, width - 2, height - GameState.titleBarHeight - 10 - (c.inputField != null ? TextField.fieldHeight() + 2 : 0));
        for (int i = 0; i < c.detailList.size(); i++) {
            MessageLine line = (MessageLine) c.detailList.get(i);
            // Style 5 lines are drawn from the right edge with alignment 1, and all others from
            // the left margin with alignment 0. Each line sits at i line heights below the top,
            // less the scroll offset.
            if (line.style == 5)
                Font.standard.drawString(g, line.text, x + width - margin - 4, top + i * GameState.lineHeight - offset, 1, false);
            else
                Font.standard.drawString(g, line.text, x + margin + 4, top + i * GameState.lineHeight - offset, 0, false);
        }
        GameState.resetClip(g);
        if (c.inputField != null)
            c.inputField.paint(g);
        draw(g);
    }
}
