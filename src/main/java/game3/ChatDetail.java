/*
 * Keeps one chat conversation: a history of wrapped lines, each with an alignment, an optional
 * input box, and a scroll range derived from the history size. Incoming text goes through
 * addMessage and typed text through sendMessage. Both wrap the text, pick an alignment, append the
 * lines, recompute scrollRange and may scroll the open chat screen. sendMessage also forwards the
 * typed text to the server through Requests.
 */
package game3;

public final class ChatDetail
{
  public ObjectList history = new ObjectList("ChatDetail history");

  String peerName;

  String rawName;

  /**
   * Set to a value from RandomUtil.range(1, 11) when a line arrives while another chat is open,
   * and -1 until then.
   */
  byte highlight = -1;

  boolean unread = false;

  public TextField inputBox;

  public byte type = 0;

  int scrollRange = 0;

  /**
   * Counts messages on shared channels; its parity picks the side for the next message.
   */
  private int phase = 0;

  // 1 for the shared channels, where each new line switches sides
  private byte alignment = 0;

  public ChatDetail(String name, byte chatType)
  {
    peerName = name;
    type = chatType;
    // Only type 0 gets an input box, along the bottom of the chat screen; other types leave
    // inputBox null, so sendMessage never sends anything for them.
    if (type == 0)
    {
      inputBox = new TextField(Game.chatScreen.left + 5, Game.chatScreen.top + Game.chatScreen.height - (TextField.lineHeight() + 5), Game.chatScreen.width - 10);
    }
    else if (type == 2)
    {
      // Type 2 keeps the given name in rawName, and displays and sends to the broadcast name
      // instead.
      rawName = name;
      peerName = Constants.broadcastName;
    }
    // Compares the name as passed in, so a type 2 chat is judged by its raw name rather than the
    // broadcast name.
    if ((name.compareTo(Constants.publicChannel) != 0) && (name.compareTo(Constants.systemChannel) != 0) && (name.compareTo(Constants.teamChannel) != 0))
      alignment = 0;
    else
      alignment = 1;
  }

  public final void addMessage(String text, String sender)
  {
    if (text.length() > 0)
    {
      String[] lines = Font.normal.wrap(text, Game.chatScreen.width - (Game.chatScreen.margin << 1) - 8);
      byte align = alignmentFor(sender);
      ChatLine[] chatLines = buildLines(lines, align);
      if (chatLines != null)
        for (int j = 0; j < chatLines.length; ++j)
          history.add(chatLines[j]);

      updateScroll();
      // Scrolls by the wrapped line count only when the history overflows the view, the chat
      // screen is showing, and this is the open chat.
      if ((scrollRange > 0) && (Game.currentScreen != null) && (Game.currentScreen == Game.chatScreen) && (ChatPanel.openChat != null) && (ChatPanel.openChat == this))
        Game.chatScreen.scrollLines(lines.length);

      // Marks the chat unread only while a different chat is open; the system channel never
      // becomes unread.
      if ((ChatPanel.openChat == null) || (ChatPanel.openChat == this) || (peerName.compareTo(Constants.systemChannel) == 0))
        return;
      unread = true;
      highlight = (byte) RandomUtil.range(1, 11);
    }
  }

  public final void sendMessage(String sender)
  {
    String str = "";
    if (inputBox != null)
      str = inputBox.getText();
    if (str.length() > 0)
    {
      // The local copy is prefixed with the player's name, but sendChat below gets only the bare
      // text.
      String[] lines = Font.normal.wrap(new StringBuffer(String.valueOf(Globals.player.name)).append(": ").append(str).toString(), Game.chatScreen.width - (Game.chatScreen.margin << 1) - 8);
      byte align = alignmentFor(sender);
      ChatLine[] chatLines = buildLines(lines, align);
      if (chatLines != null)
        for (int j = 0; j < chatLines.length; ++j)
          history.add(chatLines[j]);

      updateScroll();
      if ((ChatPanel.openChat != null) && (ChatPanel.openChat == this))
        Game.chatScreen.scrollLines(lines.length);
      Requests.getInstance().sendChat(peerName, str);
    }
    // The box is cleared even when the text was empty.
    if (inputBox != null)
      inputBox.setText("");
  }

  public final void updateScroll()
  {
    // Total pixel height of the history minus the visible area, which loses the input row only for
    // type 0. Example: 10 lines at 16 px is 160; a height of 200 minus a title of 20, minus 10,
    // minus an input row of 18 + 2 gives 150, so the range is 10.
    scrollRange = (history.size() * Game.lineHeight - (Game.chatScreen.height - TabPage.titleHeight - 10 - (type == 0 ? TextField.lineHeight() + 2 : 0)));
    if (scrollRange < 0)
      scrollRange = 0;
  }

  private static ChatLine[] buildLines(String[] lines, byte align)
  {
    if ((lines == null) || (lines.length == 0))
      return null;
    ChatLine[] result = new ChatLine[lines.length];
    for (int i = 0; i < lines.length; ++i)
      result[i] = new ChatLine(lines[i], align);
    return result;
  }

  private byte alignmentFor(String sender)
  {
    int i = 0;
    if (alignment == 1)
    {
      // Shared channels ignore the sender: even-numbered messages get 0 and odd ones 5, so the
      // sides alternate per message. All wrapped lines of one message share the same side.
      i = phase % 2 == 0 ? 0 : 5;
      ++phase;
    }
    else if (sender.compareTo(Globals.player.name) == 0)
    {
      i = 5;
    }
    else
    {
      i = 0;
    }
    return (byte) i;
  }
}
