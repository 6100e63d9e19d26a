package unnamed;

// A text entry box. While it has the focus the keys typed on the phone go in (the emulator hands on the PC's
// characters as key codes); backspace takes the last one out. Input mode 1 takes digits only.
public final class TextField {
  public int x, y;
  // shown while the field is empty
  public String prompt = "";
  // the centre command while it has the focus (it has nothing to do: the keys type into it)
  public MenuItem editCommand = new MenuItem("", 2, this);
  // the phone's own editor is open on it (touch screens): none opens here (openEditor only gives the focus), so never set
  public boolean editing;
  /**
   * maxLength starts at 100; mode 0 takes any printable character.
   */
  private int width, maxLength = 100, mode;
  private boolean focused;
  private String text = "";

  public TextField(int x, int y, int width) {
    this.x = x;
    this.y = y;
    this.width = width;
  }

  public static int getFieldHeight() {
    return Game.lineHeight + 6;
  }

  public void setMaxLength(int n) {
    maxLength = n;
  }

  public void setInputMode(int mode) {
    this.mode = mode;
  }

  public void setText(String s) {
    // Text over the limit is cut to its first maxLength characters. setMaxLength does not trim
    // text already held.
    text = s.length() > maxLength ? s.substring(0, maxLength) : s;
  }

  public String getText() {
    return text;
  }

  public void setFocused(boolean on) {
    focused = on;
  }

  public boolean isFocused() {
    return focused;
  }

  public void setCaption(String s) {
    prompt = s;
  }

  // a key typed: it goes in, and a digit, * or # typed here moves nothing else
  public void keyPressed(int k) {
    if (!focused)
      return;
    // Both 8 and -8 count as backspace. On empty text it does nothing.
    if (k == 8 || k == -8) {
      if (text.length() > 0)
        text = text.substring(0, text.length() - 1);
      return;
    }
    // Codes below 32 and 127 (DEL) never go in. In mode 1 only '0'..'9' do.
    if (k < 32 || k == 127 || mode == 1 && (k < '0' || k > '9'))
      return;
    // At the limit the character is dropped, but a digit, * or # still releases its key below.
    if (text.length() < maxLength)
      text += (char) k;
    // '0'..'9' map to game keys 0..9, '*' to 10 and '#' to 11.
    if (k >= '0' && k <= '9' || k == '*' || k == '#')
      Game.releaseKey(k == '*' ? 10 : k == '#' ? 11 : k - '0');
  }

  public void update() {
  }

  // a tap on it gives it the focus
  public void handlePointer() {
    // It clears pointerPending, so nothing else handles the same tap.
    if (Game.pointerPending && Game.isPointerInside(x, y, width, getFieldHeight())) {
      Game.pointerPending = false;
      openEditor();
    }
  }

  public void openEditor() {
    focused = true;
  }

  // the box, the end of the text that fits (or the prompt while empty), a blinking caret while focused
  public void paint(GameGraphics g) {
    int h = getFieldHeight();
    g.setColor(focused ? 0xffffff : 0xf4ecd8);
    g.fillRect(x, y, width, h);
    g.setColor(focused ? 0x805020 : 0xa08050);
    g.g.drawRect(x, y, width - 1, h - 1);
    // A focused empty field shows nothing rather than the prompt.
    String shown = text.length() == 0 && !focused ? prompt : text;
    // Leading characters are dropped until the text fits width - 8, so the end, where typing
    // happens, stays in view.
    while (shown.length() > 0 && Font.current.width(shown) > width - 8)
      shown = shown.substring(1);
    Font.current.draw(g, shown, x + 3, y + 3, 0, false);
    // The caret is on for 4 frames and off for 4: frameCount 0..3 shows it, 4..7 hides it.
    if (focused && Game.frameCount / 4 % 2 == 0)
      g.fillRect(x + 4 + Font.current.width(shown), y + 3, 1, h - 6);
  }

  // on a scrolled page: g carries the page's offset already
  public void paintScrolled(GameGraphics g) {
    paint(g);
  }
}
