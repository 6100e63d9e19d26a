/*
 * A modal dialog widget that lays itself out in one of three forms: a message with one text input,
 * a quantity input whose total line follows the typed number, or a column of labelled text fields.
 * One of the show methods fills the geometry, text and soft-key commands. Then update (keys,
 * touch, fields) and draw run each frame. Confirming or closing goes through handleAction, which
 * sends the list values through Requests or clears the Game dialog slot. The static layout values
 * and Screen.scroller are shared with other dialogs and the current screen.
 */
package game;

public final class DialogBox extends Widget
{
  public TextField input;
  /**
   * Its action -1 is routed by handleAction to clearDialog, so choosing it dismisses the dialog.
   */
  private Command closeButton = new Command(Constants.closeText, -1);
  private TextField[] items;
  /**
   * Chooses whether draw, keyPressed, update and handleTouch work on the single input or on the
   * items array; each show method sets it.
   */
  private boolean isList = false;
  /**
   * Set when a list has more than three fields; it switches to a fixed-height panel with clipping,
   * a scroll bar and row hit-testing by itemHeight.
   */
  private boolean isLarge;
  private boolean isNumeric = false;
  /**
   * unitPrice, prefix and suffix are kept so update can rebuild the total line each time the
   * quantity changes.
   */
  private long unitPrice;
  private String title;
  private String prefix;
  private String suffix;
  /**
   * kind and mode are passed through to the Requests calls; mode also decides whether the clock
   * time and date are appended to a form.
   */
  private short kind = 0;
  private short mode = -1;
  /**
   * These statics are shared by every instance: the constructor writes headerHeight and
   * itemOffset, and the list show methods write itemHeight.
   */
  private static int headerHeight;
  private static int itemOffset;
  private static int itemHeight;
  private Font font = Font.standard;
  private ScrollBar scrollBar;
  /**
   * The input text at the last total computation; update compares against it to detect an edit.
   */
  private String lastValue;
  /**
   * Index of the focused list row, used by handleKeys to decide when to scroll.
   */
  private int selectedIndex = 0;

  static
  {
    Static.regClass(76);
    initStatics();
  }

  public static void initStatics()
  {
    // itemHeight is left untouched here, unlike clearStatics.
    headerHeight = 0;
    itemOffset = 0;
  }

  /**
   * Writing the statics here means every dialog shown afterwards uses itemOffset 15. headerHeight
   * reserves room for a bottom command button only on touch screens; otherwise it keeps its
   * previous value, 0 after initStatics.
   */
  public DialogBox()
  {
    itemOffset = 15;
    if (Game.touchScreen) {
      headerHeight = Command.height + 5;
    }
  }

  // Releases the single-input dialog slot if it is held, otherwise the list dialog slot.
  private static void clearDialog() {
    if (Game.inputDialog != null) Game.inputDialog = null; else
      Game.listDialog = null;
  }

  /**
   * Action 0 sends the field values and shows a confirmation while leaving the dialog slot set.
   * Action 1 sends a form and then clears the slot. Both read items, so they apply only to list
   * dialogs. Every action, handled or not, also reaches super.handleAction.
   */
  public final void handleAction(int action, int option)
  {
    switch (action) {
    case -1:
      clearDialog();
      break;
    case 0:
      String[] values = new String[items.length];
      for (int k = 0; k < values.length; k++) {
        values[k] = "";
        // Each entry defaults to "" and takes the field text only when that text is non-empty.
        if (items[k].getText().length() > 0) values[k] = items[k].getText();
      }
      Requests.getInstance().sendValues(kind, values);
      Game.confirm(Constants.sentText, new Command(Constants.closeText, -1));
      break;
    case 1:
      ItemList form = new ItemList();
      // When mode equals Effects.timedMode, the time and date follow the field values, so a
      // three-field form carries five entries.
      int addTime = mode == Effects.timedMode ? 1 : 0;
      for (int index = 0; index < items.length; index++) {
        String value = "";
        if (items[index].getText().length() > 0) value = items[index].getText();
        form.add(value);
      }
      if (addTime != 0) {
        form.add(Clock.getTime());
        form.add(Clock.getDate());
      }
      Requests.getInstance().sendForm(mode, kind, form);
      clearDialog();
    }

    super.handleAction(action, option);
  }

  public final void showMessage(String message, Command command, boolean numeric, String title)
  {
    isList = false;
    isNumeric = false;
    rightCommand = null;
    centerCommand = null;
    leftCommand = null;
    if (command == null) Game.inputDialog = null;
    // Width is the screen width minus 30, capped at 200; a 176-pixel screen gives 146, with text
    // wrapped to 126.
    width = (Game.screenWidth - 30);
    if (width > 200) width = 200;
    lines = font.split(message, width - 20);
    this.title = title;
    // Each message line takes 15 pixels. The rest adds padding, the input field, the title bar,
    // the touch header and itemOffset. The y formula keeps the dialog's bottom edge at the same
    // place whatever its height.
    height = (15 * lines.length + 10 + TextField.height() + Game.titleBarHeight);
    height += headerHeight + itemOffset;
    x = (Game.centerX - width / 2);
    y = (Game.screenHeight - (Game.titleBarHeight << 1) - height + 15);
    // The input sits at the bottom of the panel, above the header strip, with 8 pixels of spacing.
    input = new TextField(x + 10, y + height - headerHeight - (TextField.height() + 8), width - 20);
    input.setMaxLength(100);
    // The numeric flag only switches the input to mode 1, the same mode showPriceInput uses;
    // isNumeric stays false, so no total line is computed.
    if (numeric) input.setInputMode(1);
    input.setText("");
    // Touch layout puts the command centred at the bottom and a close icon top-right, and shows
    // the message as the input's prompt. The keypad layout instead uses soft keys and gives the
    // focused input the centre key.
    if (Game.touchScreen) {
      if (command != null) command.setup(x + width / 2, y + height - Command.height / 2 - 5, null, command.label);
      closeButton.setup(x + width - 13, y + 10, Colors.closeIcon, "");
      centerCommand = closeButton;
      rightCommand = command;
      input.prompt = message;
      return;
    }
    leftCommand = command;
    rightCommand = closeButton;
    input.setFocused(true);
    centerCommand = input.command;
  }

  /**
   * Builds a list dialog whose labels array is also drawn as the caption above each field. With
   * style 0 the labels are also set on the fields, and texts prefill them, so texts needs at least
   * labels.length entries.
   */
  public final void showOptions(String[] labels, Command command, short kind, short mode, String title, String[] texts, byte style)
  {
    isList = true;
    isNumeric = false;
    rightCommand = null;
    centerCommand = null;
    leftCommand = null;
    items = null;
    itemHeight = 50;
    this.kind = kind;
    this.mode = mode;
    if (command == null) Game.listDialog = null;
    width = (Game.screenWidth - 30);
    if (width > 140) width = 140;
    items = new TextField[labels.length];
    lines = labels;
    this.title = title;
    // Large layout example: a 320-pixel screen gives 320/5<<2 = 256, inside the 210 to 280 range;
    // a 200-pixel screen gives 160, raised to 210.
    if (items.length > 3) isLarge = true;
    if (isLarge)
    {
      width = (Game.screenWidth / 4 * 3);
      height = (Game.screenHeight / 5 << 2);
      width = (Game.screenWidth - 30);
      if (width > 140) width = 140;
      if (height < 210) height = 210; else if (height > 280) height = 280;
      if (height < 210) height = 210; else if (height > 280) height = 280;
      x = (Game.centerX - width / 2);
      y = (Game.centerY - height / 2);
      // The top edge is kept at least 20 pixels down, but a small screen pins it to 0.
      if (y < 20) y = 20;
      if (Game.smallScreen) y = 0; 
    } else {
    // Each row takes the field height plus 18. With a 20-pixel field and three labels that is
    // 38*3+6, plus the title bar, header and offset.
    height = ((TextField.height() + 18) * lines.length + 6 + Game.titleBarHeight);
    height += headerHeight + itemOffset;
    x = (Game.centerX - width / 2);
    y = (Game.screenHeight - (Game.titleBarHeight << 1) - height + 15);
    }

    for (int i = 0; i < items.length; i++) {
      // Field i starts 8 pixels below row i's origin; draw puts row i's caption 5 pixels above
      // that origin, so the caption sits over its field.
      items[i] = new TextField(x + 10, y + 8 + (TextField.height() + 18) * i + itemOffset + Game.titleBarHeight, width - 20);
      items[i].setText("");
    }
    if (Game.touchScreen) {
      if (command != null) command.setup(x + width / 2, y + height - Command.height / 2 - 5, null, command.label);
      closeButton.setup(x + width - 13, y + 10, Colors.closeIcon, "");
      // On the home screen a touch list gets no close button in the centre slot.
      if (Game.currentScreen != Game.homeScreen) centerCommand = closeButton;
      rightCommand = command;
    } else {
      leftCommand = command;
      rightCommand = closeButton;
    }
    if (!Game.touchScreen) {
      // Keypad mode assumes at least one label so that field 0 can take focus and supply the
      // centre command.
      items[0].setFocused(true);
      centerCommand = items[0].command;
    }
    if (isLarge) {
      // The maximum scroll offset is the rows' total height minus the panel height, plus the title
      // bar and 30. For example, 5 rows of 50 with height 256 and a 20-pixel title bar give
      // 250-256+50 = 44.
      Screen.scroller.setBounds(0, items.length * itemHeight - height + Game.titleBarHeight + 30, 0, 0);
      scrollBar = new ScrollBar(x, y, width, height, itemHeight, 0, Screen.scroller.maxOffset);
    }
    // Labels are only applied when style is 0; texts are always filled in.
    if (style == 0) {
      for (int i = 0; i < items.length; i++) items[i].setLabel(labels[i]);
    }
    for (int i = 0; i < items.length; i++) items[i].setText(texts[i]);
  }

  /**
   * Same layout and commands as showOptions, but the fields stay empty and unlabelled, and on
   * touch screens the close button always takes the centre slot.
   */
  public final void showChoices(String[] labels, Command command, short kind, short mode, String title)
  {
    isList = true;
    isNumeric = false;
    rightCommand = null;
    centerCommand = null;
    leftCommand = null;
    items = null;
    itemHeight = 50;
    this.kind = kind;
    this.mode = mode;
    if (command == null) Game.listDialog = null;
    width = (Game.screenWidth - 30);
    if (width > 140) width = 140;
    items = new TextField[labels.length];
    lines = labels;
    this.title = title;
    if (items.length > 3) isLarge = true;
    if (isLarge)
    {
      width = (Game.screenWidth / 4 * 3);
      height = (Game.screenHeight / 5 << 2);
      width = (Game.screenWidth - 30);
      if (width > 140) width = 140;
      if (height < 210) height = 210; else if (height > 280) height = 280;
      if (height < 210) height = 210; else if (height > 280) height = 280;
      x = (Game.centerX - width / 2);
      y = (Game.centerY - height / 2);
      if (y < 20) y = 20;
      if (Game.smallScreen) y = 0; 
    } else {
    height = ((TextField.height() + 18) * lines.length + 6 + Game.titleBarHeight);
    height += headerHeight + itemOffset;
    x = (Game.centerX - width / 2);
    y = (Game.screenHeight - (Game.titleBarHeight << 1) - height + 15);
    }

    for (int i = 0; i < items.length; i++) {
      items[i] = new TextField(x + 10, y + 8 + (TextField.height() + 18) * i + itemOffset + Game.titleBarHeight, width - 20);
      items[i].setText("");
    }
    if (Game.touchScreen) {
      if (command != null) command.setup(x + width / 2, y + height - Command.height / 2 - 5, null, command.label);
      closeButton.setup(x + width - 13, y + 10, Colors.closeIcon, "");
      centerCommand = closeButton;
      rightCommand = command;
    } else {
      leftCommand = command;
      rightCommand = closeButton;
    }
    if (!Game.touchScreen) {
      items[0].setFocused(true);
      centerCommand = items[0].command;
    }
    if (isLarge) {
      Screen.scroller.setBounds(0, items.length * itemHeight - height + Game.titleBarHeight + 30, 0, 0);
      scrollBar = new ScrollBar(x, y, width, height, itemHeight, 0, Screen.scroller.maxOffset);
    }
  }

  /**
   * A quantity dialog. Width is two thirds of the screen, capped at 160, and the input is that
   * minus 100 but at least 40, centred (160 gives 60). Only the name is shown at first; update
   * adds the total line after the first edit. The input mode is not changed here.
   */
  public final void showNumberInput(String name, Command command, boolean isNpc, int itemCode, long price, String unit)
  {
    isList = false;
    isNumeric = true;
    rightCommand = null;
    centerCommand = null;
    leftCommand = null;
    if (command == null) Game.inputDialog = null;
    unitPrice = price;
    prefix = name;
    title = "";
    suffix = unit;
    width = ((Game.screenWidth / 3 << 1));
    if (width > 160) width = 160;
    String str = name + " " + "";
    lines = font.split(str, width - 20);
    height = (15 * lines.length + 10 + TextField.height() + Game.titleBarHeight);
    height += headerHeight + itemOffset;
    x = (Game.centerX - width / 2);
    y = (Game.screenHeight - (Game.titleBarHeight << 1) - height + 15);
    int inputWidth = width - 100;
    if (inputWidth < 40) inputWidth = 40;
    input = new TextField(x + width / 2 - inputWidth / 2, y + height - headerHeight - (TextField.height() + 8), inputWidth);
    lastValue = input.getText();
    if (Game.touchScreen) {
      if (command != null) command.setup(x + width / 2, y + height - Command.height / 2 - 5, null, command.label);
      closeButton.setup(x + width - 12, y + 10, Colors.closeIcon, "");
      centerCommand = closeButton;
      rightCommand = command;
      return;
    }
    leftCommand = command;
    rightCommand = closeButton;
    input.setFocused(true);
    centerCommand = input.command;
  }

  public final void showPriceInput(String name, Command command, boolean isNpc, int itemCode, long price, String title, String unit)
  {
    isList = false;
    isNumeric = true;
    rightCommand = null;
    centerCommand = null;
    leftCommand = null;
    if (command == null) Game.inputDialog = null;
    unitPrice = price;
    prefix = name;
    this.title = title;
    suffix = unit;
    width = ((Game.screenWidth / 3 << 1));
    if (width > 160) width = 160;
    // Before any entry, the total line shows the unit price itself.
    String totalLine = "\n" + Constants.totalText + " " + price + " " + unit;
    String text = name + " " + totalLine;
    lines = font.split(text, width - 20);
    height = (15 * lines.length + 10 + TextField.height() + Game.titleBarHeight);
    height += headerHeight + itemOffset;
    x = (Game.centerX - width / 2);
    y = (Game.screenHeight - (Game.titleBarHeight << 1) - height + 15);
    int inputWidth = width - 100;
    if (inputWidth < 40) inputWidth = 40;
    input = new TextField(x + width / 2 - inputWidth / 2, y + height - headerHeight - (TextField.height() + 8), inputWidth);
    input.setInputMode(1);
    // Recording the starting text means update recomputes the total only after the text actually
    // changes.
    lastValue = input.getText();
    if (Game.touchScreen) {
      if (command != null) command.setup(x + width / 2, y + height - Command.height / 2 - 5, null, command.label);
      closeButton.setup(x + width - 12, y + 10, Colors.closeIcon, "");
      centerCommand = closeButton;
      rightCommand = command;
      return;
    }
    leftCommand = command;
    rightCommand = closeButton;
    input.setFocused(true);
    centerCommand = input.command;
  }

  public final void draw(GameGraphics g2)
  {
    Game.resetClip(g2);
    // In large mode the clip leaves out the bottom itemHeight+10 pixels, and the translation by
    // the scroll offset moves the rows while the panel stays fixed.
    Panel.drawPanel(g2, x, y, width, height, title);

    if (isLarge) {
      g2.setClip(x + 10, y + Game.titleBarHeight, width, height - itemHeight - 10);
      g2.translate(0, -Screen.scroller.offset);
    }
    int top = y + itemOffset + Game.titleBarHeight;
    if (isList) {
      for (int j = 0; j < items.length; j++) {
        // Captions are drawn at the screen's horizontal centre, one row pitch apart, matching the
        // field positions from the show methods.
        font.drawString(g2, lines[j], Game.screenWidth / 2, top - 5 + j * (TextField.height() + 18), 2, true);
        if (isLarge) items[j].drawScrolled(g2); else
          items[j].draw(g2);
      }
    } else {
      for (int j = 0; j < lines.length; j++) {
        font.drawString(g2, lines[j], Game.screenWidth / 2, top + j * 15 - 5, 2, true);
      }
      input.draw(g2);
    }

    // Resetting the clip before drawCommands keeps the soft keys outside the list clip.
    Game.resetClip(g2);

    super.drawCommands(g2);
  }

  public final void keyPressed(int keyCode) {
    // Only the first focused field gets the key, and the return skips super.keyPressed; if no
    // field is focused the key goes to super.
    if (isList) {
      for (int i = 0; i < items.length; i++)
        if (items[i].isFocused()) {
          items[i].keyPressed(keyCode);
          return;
        }
    }
    else {
      input.keyPressed(keyCode);
    }

    super.keyPressed(keyCode);
  }

  public final void update()
  {
    handleKeys();
    handleTouch();

    if (isList) {
      for (int i = 0; i < items.length; i++) items[i].update();
    }
    else if (input != null) {
      input.update();
      // In keypad mode the centre command is taken from the input again each frame, in case the
      // input has changed it.
      if ((!Game.touchScreen) && (centerCommand != input.command))
        centerCommand = input.command;
      // Recompute the total line whenever the entered quantity changes.
      if ((isNumeric) && (input.getText().compareTo(lastValue) != 0))
      {
        lastValue = input.getText();
        int quantity = 0;
        try
        {
          // Empty or unparseable text counts as 0. For example, a unit price of 25 and text "4"
          // gives a total of 100 in long arithmetic.
          quantity = Integer.parseInt(lastValue);
        }
        catch (Exception e) {
          quantity = 0;
        }
        String totalLine = "\n" + Constants.totalText + " " + unitPrice * quantity + " " + suffix;
        lines = font.split(prefix + " " + totalLine, width - 20);
        // Height and position are recomputed from the new line count with the same bottom anchor,
        // so the dialog grows upward and the input moves with it.
        height = (15 * lines.length + 10 + TextField.height() + headerHeight + itemOffset + Game.titleBarHeight);

        int inputWidth = width - 100;
        if (inputWidth < 40) inputWidth = 40;
        x = (Game.centerX - width / 2);
        y = (Game.screenHeight - (Game.titleBarHeight << 1) - height + 15);
        input.x = (x + width / 2 - inputWidth / 2);
        input.y = (y + height - (TextField.height() + 8) - headerHeight);
      }
    }

    super.update();
  }

  public final void handleKeys() {
    if (isList) {
      int previous = this.selectedIndex;
      int j = 0;
      // Key 8 moves the focus down, key 2 moves it up; both wrap around.
      if (Game.keys[8]) {
            // Only the first focused field moves; the break stops after one step, and with no
            // field focused nothing changes.
            for (j = 0; j < items.length; j++) {
          if (items[j].isFocused()) {
            items[j].setFocused(false);
            if (j < items.length - 1) {
              items[(j + 1)].setFocused(true);
              this.selectedIndex = (j + 1);
              if (!Game.touchScreen) centerCommand = items[(j + 1)].command;
            }
            else {
              items[0].setFocused(true);
              this.selectedIndex = 0;
              if (!Game.touchScreen) centerCommand = items[0].command;
            }
            break;
          }
        }
        // Releasing the key makes a held key move the focus once per press.
        Game.releaseKey(8);
      } else if (Game.keys[2]) {
         for (j = 0; j < items.length; j++) {
          if (items[j].isFocused()) {
            items[j].setFocused(false);
            if (j > 0) {
              items[(j - 1)].setFocused(true);
              this.selectedIndex = (j - 1);
              if (!Game.touchScreen) centerCommand = items[(j - 1)].command;
            }
            else {
              items[(items.length - 1)].setFocused(true);
              this.selectedIndex = (items.length - 1);
              if (!Game.touchScreen) centerCommand = items[(items.length - 1)].command;
             }
            break;
          }
        }
         Game.releaseKey(2);
      }
  
      this.selectedIndex = Panel.clamp(this.selectedIndex, items.length - 1, false);
      if (previous != this.selectedIndex) {
        // Scrolls so the selected row sits near the middle: for index 4, height 256 and a 20-pixel
        // title bar, the target is 160-128+40+20 = 92.
        Screen.scroller.scrollTo(0, this.selectedIndex * 40 - height / 2 + 40 + Game.titleBarHeight);
      }
    }

    super.handleKeys();
  }

  public final void handleTouch()
  {
    // Widget touch handling runs before the fields are hit-tested.
    super.handleTouch();
    if (isList) {
      if (!isLarge) {
        for (int i = 0; i < items.length; i++) items[i].handleTouch(); 
      } else {
      int i;
      if (Game.isPointerInside(x, y + Game.titleBarHeight, width, height - Game.titleBarHeight))
        {
          for (i = 0; i < items.length; i++) {
            // While any field is editing, the method returns here, skipping the scroll bar updates
            // below.
            if (items[i].editing) {
              return;
            }
          }
          // Maps the pointer to a row: offset 30, pointerY 150, y 30 and title bar 20 give
          // (30+150-30-20)/50 = 2.
          i = (Screen.scroller.offset + Game.pointerY - y - Game.titleBarHeight) / itemHeight;
          if ((i >= 0) && (i < items.length)) {
            if (Game.touchScreen) {
              items[i].setFocused(true);
              items[i].openEditor();
            } else {
              items[i].handleTouch();
            }
          }
          // A tap anywhere inside the body is consumed, even when it falls outside every row.
          Game.pointerPressed = false;
        }
      }
    }
    else if (input != null) {
      input.handleTouch();
    }
    if (isLarge) {
      if ((Game.touchScreen) && (scrollBar != null)) scrollBar.handleDrag(); else
        Screen.scroller.update();
    }
    // The scroll bar's position then overwrites the scroller offset, so the bar drives the
    // scrolling on touch screens.
    if ((Game.touchScreen) && (scrollBar != null)) {
      scrollBar.update();
      Screen.scroller.offset = scrollBar.position;
    }
  }

  /**
   * Returns the list fields' texts in row order; it reads items, so it applies only to list
   * dialogs.
   */
  public final String[] getValues()
  {
    String[] values = new String[items.length];
    for (int i = 0; i < items.length; i++) values[i] = items[i].getText();
    return values;
  }

  /**
   * Unlike initStatics, this also zeroes itemHeight.
   */
  public static void clearStatics()
  {
    headerHeight = 0;
    itemOffset = 0;
    itemHeight = 0;
  }
}
