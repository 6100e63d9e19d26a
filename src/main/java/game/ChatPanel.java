/*
 * Keeps one chat channel's history of wrapped lines and, in mode 0, an input field at the bottom
 * of the chat window. addMessage and sendMessage both wrap text to the window's inner width, give
 * every piece the alignment chosen by alignFor, append them to history, recompute overflow and may
 * scroll the window. sendMessage also puts the player's name in front, passes the raw text to
 * Requests and empties the field.
 */
package game;

public final class ChatPanel
{
    public ItemList history;
    String name;
    String sourceName;
    byte delay;
    boolean unread;
    public TextField inputField;
    public byte mode;
    int overflow;
    private int toggle;
    private byte isSystem;

    public ChatPanel(final String name, final byte mode) {
        this.history = new ItemList("ChatDetail vecDetail");
        this.delay = -1;
        this.unread = false;
        this.mode = 0;
        this.overflow = 0;
        this.toggle = 0;
        this.isSystem = 0;
        this.name = name;
        // Only mode 0 gets an input field, inset 5 pixels from the window edges. Mode 2 keeps the
        // argument as sourceName and shows a fixed title.
        if ((this.mode = mode) == 0) {
            this.inputField = new TextField(Game.chatWindow.x + 5, Game.chatWindow.y + Game.chatWindow.height - (TextField.height() + 5), Game.chatWindow.width - 10);
        }
        else if (this.mode == 2) {
            this.sourceName = name;
            this.name = Constants.privateChatTitle;
        }
        // This tests the constructor argument, not this.name, so a mode 2 panel is still flagged
        // when its source is one of these channels.
        if (name.compareTo(Constants.serverChannel) == 0 || name.compareTo(Constants.systemChannel) == 0 || name.compareTo(Constants.noticeChannel) == 0) {
            this.isSystem = 1;
        }
    }

    public final void addMessage(final String text, final String sender) {
        if (text.length() > 0) {
            final String[] lines;
            final ChatLine[] chatLines;
            // The wrap width is the window width less padding on both sides and 8 more. For
            // example, width 200 and padding 6 give 200 - 12 - 8 = 180.
            if ((chatLines = toChatLines((lines = Font.standard.split(text, Game.chatWindow.width - (Game.chatWindow.padding << 1) - 8)), this.alignFor(sender))) != null) {
                for (int i = 0; i < chatLines.length; ++i) {
                    this.history.add(chatLines[i]);
                }
            }
            this.updateOverflow();
            // Scrolls by the new line count only while this panel is showing in the active chat
            // window and the history no longer fits.
            if (this.overflow > 0 && Game.activeWindow != null && Game.activeWindow == Game.chatWindow && ChatView.currentPanel != null && ChatView.currentPanel == this) {
                Game.chatWindow.scrollLines(lines.length);
            }
            // Only a panel that is not showing gets marked unread. The system channel never does.
            if (ChatView.currentPanel != null && ChatView.currentPanel != this && this.name.compareTo(Constants.systemChannel) != 0) {
                this.unread = true;
                this.delay = (byte)Rng.between(1, 11);
            }
        }
    }

    public final void sendMessage(final String sender) {
        String text = "";
        if (this.inputField != null) {
            text = this.inputField.getText();
        }
        if (text.length() > 0) {
            final String[] lines;
            final ChatLine[] chatLines;
            if ((chatLines = toChatLines((lines = Font.standard.split(new StringBuffer(String.valueOf(Effects.player.name)).append(": ").append(text).toString(), Game.chatWindow.width - (Game.chatWindow.padding << 1) - 8)), this.alignFor(sender))) != null) {
                for (int i = 0; i < chatLines.length; ++i) {
                    this.history.add(chatLines[i]);
                }
            }
            this.updateOverflow();
            // Unlike addMessage, this does not require overflow or an active chat window.
            if (ChatView.currentPanel != null && ChatView.currentPanel == this) {
                Game.chatWindow.scrollLines(lines.length);
            }
            // The server gets the unprefixed text and this.name, which for mode 2 is the fixed
            // title, not sourceName.
            Requests.getInstance().sendChat(this.name, text);
        }
        if (this.inputField != null) {
            this.inputField.setText("");
        }
    }

    public final void updateOverflow() {
        // Overflow is the history's pixel height minus the visible height. For example, 10 lines ×
        // 12 = 120, and 100 - 20 - 10 - (14 + 2) = 54, so overflow is 66. It is clamped to 0 when
        // everything fits.
        this.overflow = this.history.size() * Game.lineHeight - (Game.chatWindow.height - TabPage.headerHeight - 10 - ((this.mode == 0) ? (TextField.height() + 2) : 0));
        if (this.overflow < 0) {
            this.overflow = 0;
        }
    }

    /**
     * Returns null for null or empty input, so callers skip the append loop.
     */
    private static ChatLine[] toChatLines(final String[] lines, final byte align) {
        if (lines == null || lines.length == 0) {
            return null;
        }
        final ChatLine[] chatLines = new ChatLine[lines.length];
        for (int i = 0; i < lines.length; ++i) {
            chatLines[i] = new ChatLine(lines[i], align);
        }
        return chatLines;
    }

    /**
     * Called once per message, so all lines of a message share one alignment. System panels
     * alternate 0 and 5 per message, whoever the sender. Other panels use 5 for the player's own
     * name and 0 otherwise.
     */
    private byte alignFor(final String sender) {
        if (this.isSystem == 1) {
            final int n = (this.toggle % 2 == 0) ? 0 : 5;
            ++this.toggle;
            return (byte)n;
        }
        if (sender.compareTo(Effects.player.name) == 0) {
            return 5;
        }
        return 0;
    }
}
