/*
 * Shows a modal dialog in one of three forms: a wrapped message with one text field, a list of
 * labelled text fields, or a quantity field with a live total price. Each show method resets the
 * mode flags, sizes and positions the box from the screen size, builds the fields, and wires the
 * OK and close buttons differently for touch and key input. Each frame, update runs key
 * navigation, then pointer handling, then the fields, and in numeric mode rebuilds the price text
 * when the typed quantity changes. handleAction sends the collected field texts through
 * ActionSender and clears the pending dialog state held in Game.
 */
package app.dialog;

/**
 * Dialog
 */
public final class DialogBox extends Widget {
    /**
     * Single field used by text, numeric and price dialogs; it is rebuilt on each such show call
     * and is null until the first one.
     */
    public TextField inputField;
    private ActionButton closeButton;
    /**
     * One field per list entry, in the same order as lines; only list mode reads it, and the list
     * show methods create it.
     */
    private TextField[] options;
    private boolean listMode = false;
    private boolean scrolling;
    private boolean numeric = false;
    /**
     * Price of one unit; update multiplies it by the typed quantity to build the total shown under
     * the message.
     */
    private long unitValue;
    private String title;
    private String message;
    private String unit;
    /**
     * Code and type sent back with list results; they keep these defaults until a list show method
     * sets them.
     */
    private short resultCode = 0;
    private short resultType = -1;
    /**
     * These are static, so every dialog shares them and the constructor of any new instance
     * overwrites them. In touch mode topPadding reserves room at the box bottom for the OK button.
     */
    private static int topPadding;
    private static int bottomPadding;
    /**
     * Pixel height of one list row in scrolling mode, used for the scroll range, clip height and
     * pointer-to-row mapping.
     */
    private static int rowHeight;
    private Font font = Font.regular;
    private ScrollBar scrollBar;
    /**
     * Field text seen on the last update; numeric mode recomputes the price only when the text
     * differs from it.
     */
    private String lastValue;
    /**
     * Index of the focused list field, moved by the up and down keys and used to scroll the list
     * after each move.
     */
    private int selectedIndex = 0;

    static {
        Static.regClass(76);
        initStatics();
    }

    // Resets the paddings shared by all dialogs
    public static void initStatics() {
        topPadding = 0;
        bottomPadding = 0;
    }

    /**
     * bottomPadding becomes 15, and topPadding becomes the button height plus 5 on touch devices.
     * On other devices topPadding is left at whatever it already held.
     */
    public DialogBox() {
        closeButton = new ActionButton(Strings.CLOSE, -1);
        bottomPadding = 15;
        if (Game.isTouch) {
            topPadding = ActionButton.HEIGHT + 5;
        }
    }

    /**
     * Clears only one pending item per call: the pending input if there is one, otherwise the
     * pending list.
     */
    private static void clearDialogState() {
        if (Game.pendingInput != null)
            Game.pendingInput = null;
        else
            Game.pendingList = null;
    }

    /**
     * Action -1 closes the dialog, 0 sends the field texts as a selection and shows a confirmation
     * alert, and 1 sends them as an item list. Every id, known or not, is then passed to the
     * superclass.
     */
    public final void handleAction(int id, int value) {
        switch (id) {
            case -1:
                clearDialogState();
                break;
            case 0:
                // Empty fields come out as "", so the sent array always has one entry per field.
                // This path does not clear the pending dialog state.
                String[] values = new String[options.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = "";
                    if (options[i].getText().length() > 0)
                        values[i] = options[i].getText();
                }
                ActionSender.getInstance().sendSelection(resultCode, values);
                Game.showAlert(Strings.ACTION_CONFIRM, new ActionButton(Strings.CLOSE, -1));
                break;
            case 1:
                ItemList list = new ItemList();
                // For the item request type the current time and then the date are appended after
                // the field values. Example: with two fields, the list holds text0, text1, time,
                // date.
                boolean sendClock = resultType == RequestTypes.ITEM_TYPE;
                for (int i = 0; i < options.length; i++) {
                    String text = "";
                    if (options[i].getText().length() > 0)
                        text = options[i].getText();
                    list.add(text);
                }
                if (sendClock) {
                    list.add(Clock.getTime());
                    list.add(Clock.getDate());
                }
                ActionSender.getInstance().sendItems(resultType, resultCode, list);
                clearDialogState();
                break;
            default:
                break;
        }
        super.handleAction(id, value);
    }

    /**
     * A null okButton drops the pending input, so the dialog then offers only the close button.
     */
    public final void showTextInput(String text, ActionButton okButton, boolean digitsOnly, String heading) {
        listMode = false;
        numeric = false;
        scrolling = false;
        actionButton = null;
        focus = null;
        leftButton = null;
        if (okButton == null)
            Game.pendingInput = null;
        // Width is the screen width less 30, capped at 200: a 176-pixel screen gives 146, and a
        // 320-pixel screen gives 290, which is capped to 200.
        width = Game.screenWidth - 30;

        if (width > 200)
            width = 200;
        lines = font.wrap(text, width - 20);
        this.title = heading;
        // Height is 15 pixels per wrapped line plus 10, the field height, Game.padding and both
        // paddings. For example, three lines, a 20-pixel field and padding 5 give 45+10+20+5 = 80
        // before the paddings.
        height = lines.length * 15 + 10 + TextField.getHeight() + Game.padding;
        height += topPadding + bottomPadding;
        x = Game.centerX - width / 2;

        // Places the box so its bottom edge sits at screenHeight - 2*padding + 15, so taller
        // content grows the box upwards.
        y = Game.screenHeight - (Game.padding << 1) - height + 15;

        // The field sits 8 pixels above the reserved topPadding strip at the box bottom and is
        // indented 10 pixels on each side.
        inputField = new TextField(x + 10, y + height - topPadding - (TextField.getHeight() + 8), width - 20);
        inputField.setMaxLength(100);
        if (digitsOnly)
            inputField.setType(1);
        inputField.setText("");

        // On touch the OK button is centred in the bottom strip, the close image goes near the
        // top-right corner, and the prompt also becomes the field label. On key devices OK becomes
        // the left button, close becomes the action button, and focus starts in the field.
        if (Game.isTouch) {
            if (okButton != null)
                okButton.configure(x + width / 2, y + height - ActionButton.HEIGHT / 2 - 5, null, okButton.label);
            closeButton.configure(x + width - 13, y + 10, Colors.closeImage, "");
            focus = closeButton;
            actionButton = okButton;
            inputField.label = text;
        } else {
            leftButton = okButton;
            actionButton = closeButton;
            inputField.setFocused(true);
            focus = inputField.editButton;
        }
    }

    /**
     * list, values and the created fields must line up: values needs at least list.length entries.
     * On key devices list must also be non-empty, because the first field is focused. hintMode 0
     * also shows each label as its field's hint.
     */
    public final void showList(String[] list, ActionButton okButton, short code, short type, String heading, String[] values, byte hintMode) {
        listMode = true;
        numeric = false;
        scrolling = false;
        actionButton = null;
        focus = null;
        leftButton = null;
        options = null;
        rowHeight = 50;
        this.resultCode = code;
        this.resultType = type;
        if (okButton == null)
            Game.pendingList = null;
        width = Game.screenWidth - 30;
        if (width > 140)
            width = 140;
        options = new TextField[list.length];
        lines = list;
        title = heading;
        // More than three entries switch to a fixed-size scrolling box. Three or fewer give a box
        // tall enough for every row, anchored to the screen bottom.
        if (options.length > 3)
            scrolling = true;
        if (scrolling) {

            width = Game.screenWidth / 4 * 3;
            height = (Game.screenHeight / 5) << 2;
            width = Game.screenWidth - 30;
            if (width > 140)
                width = 140;
            // Height is clamped to 210..280. For example, a 320-pixel screen gives (320/5)*4 =
            // 256, which is kept, while a 208-pixel screen gives 164, which is raised to 210.
            if (height < 210)
                height = 210;
            else if (height > 280)
                height = 280;
            if (height < 210)
                height = 210;
            else if (height > 280)
                height = 280;
            x = Game.centerX - width / 2;
            y = Game.centerY - height / 2;
            // The box is kept at least 20 pixels from the top, except in compact mode, which pins
            // it to 0.
            if (y < 20)
                y = 20;
            if (Game.compactMode)
                y = 0;
        } else {
            // Each row takes the field height plus 18 pixels for its label. The same pitch is used
            // to place the fields below and to draw the labels in draw.
            height = lines.length * (TextField.getHeight() + 18) + 6 + Game.padding;
            height += topPadding + bottomPadding;
            x = Game.centerX - width / 2;
            y = Game.screenHeight - (Game.padding << 1) - height + 15;
        }
        for (int i = 0; i < options.length; i++) {
            // Field i is placed at y + 8 + i*(fieldHeight+18) + bottomPadding + padding, which
            // matches the label rows drawn in draw.
            options[i] = new TextField(x + 10, y + (8 + (TextField.getHeight() + 18) * i + bottomPadding + Game.padding), width - 20);
            options[i].setText("");
        }
        if (Game.isTouch) {
            if (okButton != null)
                okButton.configure(x + width / 2, y + height - ActionButton.HEIGHT / 2 - 5, null, okButton.label);
            closeButton.configure(x + width - 13, y + 10, Colors.closeImage, "");
            // On touch the close button takes focus only when the current view differs from the
            // last one, so the focus already set is kept otherwise.
            if (Game.currentView != Game.lastView)
                focus = closeButton;
            actionButton = okButton;
        } else {
            leftButton = okButton;
            actionButton = closeButton;
        }
        if (!Game.isTouch) {
            options[0].setFocused(true);
            focus = options[0].editButton;
        }
        if (scrolling) {
            // The scroll limit is rows*rowHeight - height + padding + 30. For example, five rows
            // of 50 in a 210-pixel box with padding 0 give 250-210+30 = 70. The scroll bar is
            // built after setRange so it reads the new maxScrollY.
            Hud.scroller.setRange(0, options.length * rowHeight - height + Game.padding + 30, 0, 0);
            scrollBar = new ScrollBar(x, y, width, height, rowHeight, 0, Hud.scroller.maxScrollY);
        }
        if (hintMode == 0)
            for (int i = 0; i < options.length; i++)
                options[i].setHint(list[i]);
        for (int i = 0; i < options.length; i++) {
            options[i].setText(values[i]);
        }
    }

    /**
     * Builds the same list layout as showList, but with empty fields, no hints, and the close
     * button always focused on touch.
     */
    public final void showOptions(String[] list, ActionButton okButton, short code, short type, String heading) {
        listMode = true;
        numeric = false;
        scrolling = false;
        actionButton = null;
        focus = null;
        leftButton = null;
        options = null;
        rowHeight = 50;
        this.resultCode = code;
        this.resultType = type;
        if (okButton == null)
            Game.pendingList = null;
        width = Game.screenWidth - 30;
        if (width > 140)
            width = 140;
        options = new TextField[list.length];
        lines = list;
        title = heading;
        if (options.length > 3)
            scrolling = true;
        if (scrolling) {

            width = Game.screenWidth / 4 * 3;
            height = (Game.screenHeight / 5) << 2;
            width = Game.screenWidth - 30;
            if (width > 140)
                width = 140;
            if (height < 210)
                height = 210;
            else if (height > 280)
                height = 280;
            if (height < 210)
                height = 210;
            else if (height > 280)
                height = 280;
            x = Game.centerX - width / 2;
            y = Game.centerY - height / 2;
            if (y < 20)
                y = 20;
            if (Game.compactMode)
                y = 0;
        } else {
            height = lines.length * (TextField.getHeight() + 18) + 6 + Game.padding;
            height += topPadding + bottomPadding;
            x = Game.centerX - width / 2;
            y = Game.screenHeight - (Game.padding << 1) - height + 15;
        }
        for (int i = 0; i < options.length; i++) {
            options[i] = new TextField(x + 10, y + (8 + (TextField.getHeight() + 18) * i + bottomPadding + Game.padding), width - 20);
            options[i].setText("");
        }
        if (Game.isTouch) {
            if (okButton != null)
                okButton.configure(x + width / 2, y + height - ActionButton.HEIGHT / 2 - 5, null, okButton.label);
            closeButton.configure(x + width - 13, y + 10, Colors.closeImage, "");
            focus = closeButton;
            actionButton = okButton;
        } else {
            leftButton = okButton;
            actionButton = closeButton;
        }
        if (!Game.isTouch) {
            options[0].setFocused(true);
            focus = options[0].editButton;
        }
        if (scrolling) {
            Hud.scroller.setRange(0, options.length * rowHeight - height + Game.padding + 30, 0, 0);
            scrollBar = new ScrollBar(x, y, width, height, rowHeight, 0, Hud.scroller.maxScrollY);
        }

    }

    /**
     * Sets up the quantity dialog. title is cleared, so the box has no heading and the wrap sees
     * only the message and a trailing space. The price line appears only after update sees the
     * first change in the field.
     */
    public final void showNumericInput(String text, ActionButton okButton, boolean digitsOnly, int t, long unitPrice, String unitName) {
        listMode = false;
        numeric = true;
        scrolling = false;
        actionButton = null;
        focus = null;
        leftButton = null;
        if (okButton == null)
            Game.pendingInput = null;
        unitValue = unitPrice;
        message = text;
        title = "";
        this.unit = unitName;
        // Width is two thirds of the screen, capped at 160. The field is that width less 100, but
        // at least 40, and centred horizontally.
        width = (Game.screenWidth / 3) << 1;
        if (width > 160)
            width = 160;
        lines = font.wrap(text + " " + title, width - 20);
        height = lines.length * 15 + 10 + TextField.getHeight() + Game.padding;
        height += topPadding + bottomPadding;
        x = Game.centerX - width / 2;
        y = Game.screenHeight - (Game.padding << 1) - height + 15;
        int fieldWidth = width - 100;
        if (fieldWidth < 40)
            fieldWidth = 40;
        inputField = new TextField(x + width / 2 - fieldWidth / 2, y + height - topPadding - (TextField.getHeight() + 8), fieldWidth);
        // Records the starting text so the first edit is seen as a change in update.
        lastValue = inputField.getText();
        if (Game.isTouch) {

            if (okButton != null)
                okButton.configure(x + width / 2, y + height - ActionButton.HEIGHT / 2 - 5, null, okButton.label);
            closeButton.configure(x + width - 12, y + 10, Colors.closeImage, "");
            focus = closeButton;
            actionButton = okButton;
        } else {
            leftButton = okButton;
            actionButton = closeButton;
            inputField.setFocused(true);
            focus = inputField.editButton;
        }
    }

    /**
     * Like showNumericInput, but the box shows a heading and an initial price line for one unit,
     * and the field always gets type 1.
     */
    public final void showPriceInput(String text, ActionButton okButton, boolean digitsOnly, int t, long unitPrice, String heading, String unitName) {
        listMode = false;
        numeric = true;
        scrolling = false;
        actionButton = null;
        focus = null;
        leftButton = null;
        if (okButton == null)
            Game.pendingInput = null;
        this.unitValue = unitPrice;
        message = text;
        title = heading;
        this.unit = unitName;
        width = (Game.screenWidth / 3) << 1;
        if (width > 160)
            width = 160;
        // The leading newline puts the price on its own wrapped line below the message, for
        // example "...\nPRICE 25 gold" for a unit price of 25.
        String priceLine = "\n" + Strings.PRICE + " " + unitPrice + " " + unitName;
        lines = font.wrap(text + " " + priceLine, width - 20);
        height = lines.length * 15 + 10 + TextField.getHeight() + Game.padding;
        height += topPadding + bottomPadding;
        x = Game.centerX - width / 2;
        y = Game.screenHeight - (Game.padding << 1) - height + 15;
        int fieldWidth = width - 100;
        if (fieldWidth < 40)
            fieldWidth = 40;
        inputField = new TextField(x + width / 2 - fieldWidth / 2, y + height - topPadding - (TextField.getHeight() + 8), fieldWidth);
        inputField.setType(1);
        lastValue = inputField.getText();
        if (Game.isTouch) {

            if (okButton != null)
                okButton.configure(x + width / 2, y + height - ActionButton.HEIGHT / 2 - 5, null, okButton.label);
            closeButton.configure(x + width - 12, y + 10, Colors.closeImage, "");
            focus = closeButton;
            actionButton = okButton;
        } else {
            leftButton = okButton;
            actionButton = closeButton;
            inputField.setFocused(true);
            focus = inputField.editButton;
        }
    }

    /**
     * In scrolling mode, content is clipped to the box area above the last rowHeight and shifted
     * up by the scroller offset. resetClip runs before the buttons are drawn.
     */
    public final void draw(GameGraphics g) {
        Game.resetClip(g);
        MathUtil.drawPanel(g, x, y, width, height, title);
        if (scrolling) {
            g.setClip(x + 10, y + Game.padding, width, height - rowHeight - 10);
            g.translate(0, -Hud.scroller.offset);
        }
        // Text starts at bottomPadding + padding below the box top. List labels sit 5 pixels above
        // each field row, and message lines are 15 pixels apart.
        int ty = y + bottomPadding + Game.padding;
        if (listMode) {
            for (int i = 0; i < options.length; i++) {
                font.draw(g, lines[i], Game.screenWidth / 2, ty - 5 + i * (TextField.getHeight() + 18), 2, true);
                if (scrolling)
                    options[i].drawCompact(g);
                else
                    options[i].draw(g);
            }
        } else {
            for (int i = 0; i < lines.length; i++) {
                font.draw(g, lines[i], Game.screenWidth / 2, ty + i * 15 - 5, 2, true);
            }
            inputField.draw(g);
        }
        Game.resetClip(g);
        super.drawButtons(g);
    }

    /**
     * In list mode the key goes only to the focused field and then returns, skipping the
     * superclass. The superclass sees the key only when no field has focus, or in single-field
     * mode after the field.
     */
    public final void keyPressed(int key) {
        if (listMode) {
            for (int i = 0; i < options.length; i++) {
                if (options[i].isFocused()) {
                    options[i].keyPressed(key);
                    return;
                }
            }
        } else {
            inputField.keyPressed(key);
        }
        super.keyPressed(key);
    }

    /**
     * Order matters: navigation and pointer input change focus before the fields update, and the
     * superclass updates last.
     */
    public final void update() {
        moveSelection();
        handlePointer();
        if (listMode) {
            for (int i = 0; i < options.length; i++) {
                options[i].update();
            }
        } else if (inputField != null) {
            inputField.update();
            // On key devices focus is kept on the field's edit button every frame.
            if (!Game.isTouch && focus != inputField.editButton)
                focus = inputField.editButton;
            if (numeric && inputField.getText().compareTo(lastValue) != 0) {

                lastValue = inputField.getText();

                // Text that cannot be parsed, including empty text, counts as 0, giving a total of
                // 0. For example, a unit value of 25 and text "4" show 100.
                int amount = 0;
                try {
                    amount = Integer.parseInt(lastValue);
                } catch (Exception e) {
                    amount = 0;
                }
                long price = unitValue * amount;
                String priceLine = "\n" + Strings.PRICE + " " + price + " " + unit;
                lines = font.wrap(message + " " + priceLine, width - 20);
                // The height is rebuilt from the new line count, and y is recomputed so the bottom
                // edge stays fixed. The field is then moved to match the resized box.
                height = lines.length * 15 + 10 + TextField.getHeight() + topPadding + bottomPadding + Game.padding;
                int fieldWidth = width - 100;
                if (fieldWidth < 40)
                    fieldWidth = 40;
                x = Game.centerX - width / 2;
                y = Game.screenHeight - (Game.padding << 1) - height + 15;
                inputField.x = x + width / 2 - fieldWidth / 2;
                inputField.y = y + height - (TextField.getHeight() + 8) - topPadding;
            }
        }
        super.update();
    }

    /**
     * Key 8 moves focus to the next field and key 2 to the previous one, both wrapping at the
     * ends. Each key is released after one move, so one press moves one step. If no field is
     * focused, nothing moves.
     */
    public final void moveSelection() {
        if (listMode) {
            int previous = selectedIndex;
            if (Game.keys[8]) {
                for (int i = 0; i < options.length; i++) {
                    if (options[i].isFocused()) {
                        options[i].setFocused(false);
                        if (i < options.length - 1) {
                            options[i + 1].setFocused(true);
                            selectedIndex = i + 1;
                            if (!Game.isTouch)
                                focus = options[i + 1].editButton;
                        } else {
                            options[0].setFocused(true);
                            selectedIndex = 0;
                            if (!Game.isTouch)
                                focus = options[0].editButton;
                        }
                        break;
                    }
                }
                Game.releaseKey(8);
            } else if (Game.keys[2]) {
                for (int i = 0; i < options.length; i++) {
                    if (options[i].isFocused()) {
                        options[i].setFocused(false);
                        if (i > 0) {
                            options[i - 1].setFocused(true);
                            selectedIndex = i - 1;
                            if (!Game.isTouch)
                                focus = options[i - 1].editButton;
                        } else {
                            options[options.length - 1].setFocused(true);
                            selectedIndex = options.length - 1;
                            if (!Game.isTouch)
                                focus = options[options.length - 1].editButton;
                        }
                        break;
                    }
                }
                Game.releaseKey(2);
            }
            selectedIndex = MathUtil.clamp(selectedIndex, options.length - 1, false);
            if (previous != selectedIndex) {
                // Scrolls so the selected row sits near mid-box. For example, index 4, height 210
                // and padding 0 give 160-105+40 = 95.
                Hud.scroller.scrollTo(0, selectedIndex * 40 - height / 2 + 40 + Game.padding);
            }
        }
        super.moveSelection();
    }

    /**
     * The superclass handles the pointer first. In a scrolling list, a press inside the box maps
     * to a row; if any field is already hovered, the method returns before the scroller code runs.
     */
    public final void handlePointer() {
        super.handlePointer();
        if (listMode) {
            if (!scrolling) {
                for (int i = 0; i < options.length; i++) {
                    options[i].handlePointer();
                }
            } else {
                if (Game.pointerIn(x, y + Game.padding, width, height - Game.padding)) {
                    for (int j = 0; j < options.length; j++) {
                        if (options[j].hovered) {
                            return;
                        }
                    }
                    // Row index is (scroll offset + pointer offset below the box top and padding)
                    // / rowHeight. For example, offset 30 and a pointer 95 pixels down give 125/50
                    // = row 2.
                    int i = (Hud.scroller.offset + Game.pointerY - y - Game.padding) / rowHeight;
                    if ((i >= 0) && (i < options.length)) {
                        if (Game.isTouch) {
                            options[i].setFocused(true);
                            options[i].activate();
                        } else {
                            options[i].handlePointer();
                        }
                    }
                    // The press is marked handled for any tap inside the box, even one that falls
                    // outside every row.
                    Game.pointerPressed = false;
                }
            }
        } else {
            if (inputField != null)
                inputField.handlePointer();
        }
        if (scrolling) {
            if (Game.isTouch && scrollBar != null) {
                scrollBar.handleInput();
            } else {
                Hud.scroller.update();
            }
        }
        // Whenever a scroll bar exists on a touch device, its offset is copied into the shared
        // scroller that draw uses.
        if (Game.isTouch && scrollBar != null) {
            scrollBar.update();
            Hud.scroller.offset = scrollBar.offset;
        }
    }

    /**
     * Returns the current field texts in list order. It needs a list show call to have built the
     * fields first.
     */
    public final String[] getValues() {
        String[] array = new String[options.length];
        for (int i = 0; i < options.length; i++)
            array[i] = options[i].getText();
        return array;
    }

    /**
     * Unlike initStatics, this also zeroes rowHeight, which the next list show call sets back to
     * 50.
     */
    public static void clearStatics() {
        topPadding = 0;
        bottomPadding = 0;
        rowHeight = 0;
    }
}
