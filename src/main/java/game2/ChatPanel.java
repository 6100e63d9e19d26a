/*
 * Keeps one chat conversation as wrapped message lines. addMessage takes incoming text and
 * sendMessage takes the typed text. Both wrap the text to the chat view, tag each line with a row
 * offset and append it to detailList, then recompute contentHeight and scroll the shared view when
 * this panel is ChatRouter.current. Only chatType 0 builds an input field.
 */
package game2;

public final class ChatPanel {

	byte randomOffset = (byte)-1;
	/// Set when a message arrives while another panel is the current one.
	boolean deferred = false;
	public ObjectList detailList;
	/// Height by which the message lines overflow the visible area (never negative).
	int contentHeight = 0;
	public TextField inputField;
	public byte chatType = 0;
	String target;
	String sourceName;
	private int rowToggle = 0;
	private byte isSystem = 0;

	/**
	 * For chatType 2 the given name moves to sourceName and the panel talks to SYSTEM_NAME. The
	 * isSystem test reads the parameter, so it checks the name as passed.
	 */
	public ChatPanel(String target, byte chatType) {
		this.detailList = new ObjectList("ChatDetail vecDetail");
		this.target = target;
		this.chatType = chatType;
		if (this.chatType == 0) {
			this.inputField = new TextField(GameState.chatView.x + 5, GameState.chatView.y + GameState.chatView.height - (TextField.fieldHeight() + 5), GameState.chatView.width - 10);
		} else if (this.chatType == 2) {
			this.sourceName = target;
			this.target = Constants.SYSTEM_NAME;
		}
		if (target.compareTo(Constants.ALL_TARGET) == 0 || target.compareTo(Constants.SYSTEM_TARGET) == 0 || target.compareTo(Constants.SERVER_TARGET) == 0) {
			this.isSystem = 1;
			return;
		}
		this.isSystem = 0;
	}

	public final void addMessage(String text, String sender) {
		if (text.length() > 0) {
			String[] wrapped;
			// The wrap width is the view width less the margin on both sides and 8 more: width 200
			// with margin 6 gives 200 - 12 - 8 = 180.
			MessageLine[] msgs = toMessages(wrapped = Font.standard.wrap(text, GameState.chatView.width - (GameState.chatView.margin << 1) - 8), this.computeRowOffset(sender));
			if (msgs != null) {
				for (int i = 0; i < msgs.length; ++i) {
					this.detailList.add(msgs[i]);
				}
			}
			this.updateContentHeight();
			// Scrolls only when the lines overflow, the chat view has focus and this panel is the
			// one shown.
			if (this.contentHeight > 0 && GameState.focused != null && GameState.focused == GameState.chatView && ChatRouter.current != null && ChatRouter.current == this) {
				GameState.chatView.scrollBy(wrapped.length);
			}
			// A message for a panel that is not shown marks it deferred, except on the system
			// target.
			if (ChatRouter.current != null && ChatRouter.current != this && this.target.compareTo(Constants.SYSTEM_TARGET) != 0) {
				this.deferred = true;
				this.randomOffset = (byte)Random.range(1, 11);
			}
		}
	}

	public final void sendMessage(String sender) {
		String msgText = "";
		if (this.inputField != null) {
			msgText = this.inputField.getText();
		}
		if (msgText.length() > 0) {
			String[] wrapped;
			// The local line puts the player's name and ": " before the text, but only the raw
			// text goes to the server.
			MessageLine[] msgs = ChatPanel.toMessages(wrapped = Font.standard.wrap(new StringBuffer(String.valueOf(Effects.player.name)).append(": ").append(msgText).toString(), GameState.chatView.width - (GameState.chatView.margin << 1) - 8), this.computeRowOffset(sender));
			if (msgs != null) {
				for (int i = 0; i < msgs.length; ++i) {
					this.detailList.add(msgs[i]);
				}
			}
			this.updateContentHeight();
			if (ChatRouter.current != null && ChatRouter.current == this) {
				GameState.chatView.scrollBy(wrapped.length);
			}
			NetClient.get().sendChat(this.target, msgText);
		}
		// The field is cleared even when it was empty and nothing was sent.
		if (this.inputField != null) {
			this.inputField.setText("");
		}
	}

	public final void updateContentHeight() {
		// Example: 12 lines at lineHeight 14 make 168. A view 150 high with a 20 title bar and no
		// input field shows 120, so contentHeight is 48.
		this.contentHeight = this.detailList.size() * GameState.lineHeight - (GameState.chatView.height - GameState.titleBarHeight - 10 - (this.chatType == 0 ? TextField.fieldHeight() + 2 : 0));
		if (this.contentHeight < 0) {
			this.contentHeight = 0;
		}
	}

	private static MessageLine[] toMessages(String[] lines, byte chatType) {
		if (lines == null || lines.length == 0) return null;
		MessageLine[] msgs = new MessageLine[lines.length];
		for (int i = 0; i < lines.length; ++i) {
			msgs[i] = new MessageLine(lines[i], chatType);
		}
		return msgs;
	}

	/**
	 * System panels alternate 0 and 5 per message, whoever sends. Other panels give 5 to the
	 * player's own lines and 0 to the rest.
	 */
	private byte computeRowOffset(String sender) {
		int off;
		if (this.isSystem == 1) {
			off = this.rowToggle % 2 == 0 ? 0 : 5;
			++this.rowToggle;
		} else {
			off = sender.compareTo(Effects.player.name) == 0 ? 5 : 0;
		}
		return (byte)off;
	}
}
