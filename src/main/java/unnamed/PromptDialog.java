/*
 * A modal prompt widget with two modes: a single-input mode (wrapped message lines above one text
 * field, optionally with a live price total) and a multi-input mode (one labelled text field per
 * row, scrollable when there are more than three rows). Each open method clears the soft-key
 * commands, computes size and position from screen metrics and the static offsets, builds the
 * fields, and wires commands one way for touch screens and another for key devices. Each frame,
 * updateScreen runs handleKeys, then handlePointer, then field updates, and render draws the
 * frame, labels and fields. handleClick passes field texts to NpcMenuHandler and clears
 * Game.dialog or Game.prompt to close.
 */
package unnamed;

public final class PromptDialog extends Widget
{

    /**
     * Built in the constructor with command -1, which handleClick maps to closeDialog; each open
     * method only re-places it.
     */
    private MenuItem closeButton;
    /**
     * Chooses between the choiceFields path and the inputField path in render, keyTyped,
     * updateScreen and handlePointer.
     */
    private boolean multiMode = false;
    private boolean scrollable;
    /**
     * Only when true does updateScreen rebuild the total line as the amount changes; openMessage
     * leaves it false even for numeric-only input.
     */
    private boolean numeric = false;
    /**
     * Multiplied by the parsed amount in updateScreen; openPriceInput sets it to 0, so its total
     * shows 0 after any edit.
     */
    private long unitPrice;
    private String title;
    private String messageText;
    private String unitSuffix;
    /**
     * action and formType are stored by the choice openers and passed unchanged to NpcMenuHandler;
     * formType also selects the time-and-date variant.
     */
    private short action = 0;
    private short formType = -1;
    /**
     * Shared by every instance: the constructor sets bottomOffset to 15 and, on touch screens,
     * topOffset to MenuItem.height + 5, and all layout formulas add them.
     */
    private static int topOffset;
    private static int bottomOffset;
    /**
     * Set to 50 by both choice openers; used for the scroll range, the clip and the pointer-to-row
     * division.
     */
    private static int rowHeight;
    private Font font = Font.current;
    private ScrollBar scrollBar;
    /**
     * Baseline text used by updateScreen to detect that the amount changed since the last
     * recalculation.
     */
    private String lastText;
    /**
     * Index of the focused row in multi mode, used only to pick a scroll target.
     */
    private int highlightRow = 0;
    private TextField[] choiceFields;
    public TextField inputField;

    // Closes the single-input dialog if one is open, otherwise the multi-input one.
    private static void closeDialog()
    {
        if (Game.dialog != null)
        {
            Game.dialog = null;
        }
        else
        {
            Game.prompt = null;
        }
    }

    /**
     * Command -1 closes; command 0 sends every field's text and then shows a done message; command
     * 1 sends the texts as a menu and closes. super.handleClick runs for every command.
     */
    public void handleClick(int cmd, int param)
    {
        switch (cmd)
        {
            case -1:
                closeDialog();
                break;
            case 0: 
                // Each entry starts as "" and takes the field text only when it is non-empty, so
                // no entry is left null.
                String[] values = new String[choiceFields.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = "";
                    if (choiceFields[i].getText().length() > 0)
                        values[i] = choiceFields[i].getText();
                }
                NpcMenuHandler.get().sendValues(action, values);
                Game.showMessage(Layout.doneText, new MenuItem(Layout.closeText, - 1));
                break;
            case 1:
                ObjectList menu = new ObjectList();
                // For the time form, the current time and date are appended after the field texts;
                // three fields give a menu of five entries.
                boolean timeOption = (formType == World.timeFormType);
                for (int i = 0; i < choiceFields.length; i++) {
                    String text = "";
                    if (choiceFields[i].getText().length() > 0)
                        text = choiceFields[i].getText();
                    menu.add(text);
                }
                if (timeOption) {
                    menu.add(Clock.getTime());
                    menu.add(Clock.getDate());
                }
                NpcMenuHandler.get().sendMenu(formType, action, menu);
                closeDialog();
                break;
            default:
                break;
        }
        super.handleClick(cmd, param);
    }

    /**
     * Opens the single-input mode. numericOnly only switches the field to input mode 1; it does
     * not enable total recalculation.
     */
    public void openMessage(String message, MenuItem item, boolean numericOnly, String title)
    {   
        multiMode = false;
        numeric = false;
        scrollable = false;
        leftCommand = null;
        centerCommand = null;
        rightCommand = null;
        // With no confirm item, Game.dialog is cleared as a side effect before layout.
        if (item == null)
            Game.dialog = null;
        // Width is the screen minus 30, capped at 200; a 176-pixel screen gives 146 and a
        // 320-pixel screen gives 200.
        width = Game.screenWidth - 30;
        if (width > 200)
            width = 200;
        // Wrapping to width - 20 leaves a 10-pixel margin on each side, matching the field inset
        // below.
        lines = font.wrap(message, width - 20);
        this.title = title;
        // Each wrapped line adds 15 pixels; three lines give 10 + 45 + field height + bar height +
        // both offsets.
        height = 10 + (lines.length * 15) + TextField.getFieldHeight() + Game.barHeight + topOffset + bottomOffset;
        x = Game.centerX - width / 2;
        // The bottom edge is anchored to screenHeight - 2 * barHeight + 15, so taller dialogs grow
        // upwards.
        y = Game.screenHeight - Game.barHeight * 2 - height + 15;
        // The field sits 8 pixels above the bottom margin given by topOffset, inset 10 pixels from
        // the left edge.
        inputField = new TextField(x + 10, (y + height - topOffset) - (TextField.getFieldHeight() + 8), width - 20);
        inputField.setMaxLength(100);
        if (numericOnly)
            inputField.setInputMode(1);
        inputField.setText("");
        // On touch screens the confirm item goes at bottom centre, the close icon at the top right
        // serves as the centre command, and the message is also set as the field prompt. On key
        // devices confirm is on the right, close on the left, and the centre key starts editing.
        if (Game.touchScreen)
        {
            if (item != null)
                item.place(x + width / 2, (y + height) - MenuItem.height / 2 - 5, null, item.label);
            closeButton.place(x + width - 13, y + 10, Assets.closeIcon, "");
            centerCommand = closeButton;
            leftCommand = item;
            inputField.prompt = message;
        }
        else
        {
            rightCommand = item;
            leftCommand = closeButton;
            inputField.setFocused(true);
            centerCommand = inputField.editCommand;
        }
    }

    /**
     * Opens the multi-input mode with one empty field per label in choices. The labels become
     * lines, which render draws above each field.
     */
    public void openChoicesPlain(String[] choices, MenuItem item, short action, short formType, String title)
    {
        multiMode = true;
        numeric = false;
        this.leftCommand = null;
        this.centerCommand = null;
        this.rightCommand = null;
        this.choiceFields = null;
        this.scrollable = false;
        PromptDialog.rowHeight = 50;
        this.action = action;
        this.formType = formType;
        if (item == null)
            Game.prompt = null;
        width = Game.screenWidth - 30;
        if (width > 140)
            width = 140;
        choiceFields = new TextField[choices.length];
        this.lines = choices;
        this.title = title;
        // More than three rows switches to the fixed-size scrolling layout; three or fewer rows
        // size the dialog to fit.
        if (choiceFields.length > 3)
            scrollable = true;
        if (scrollable)
        {
            // Width ends up as the screen minus 30, capped at 140, and height as four fifths of
            // the screen, clamped to 210..280; a 320-pixel screen gives 256, and a 240-pixel
            // screen gives 192, raised to 210.
            width = 3 * (Game.screenWidth / 4);
            height = 4 * (Game.screenHeight / 5);
            width = Game.screenWidth - 30;
            if (width > 140)
                width = 140;
            if (height < 210)
                height = 210;
            else
            if (height > 280)
                height = 280;
            if (height < 210)
                height = 210;
            else
            if (height > 280)
                height = 280;
            x = Game.centerX - width / 2;
            y = Game.centerY - height / 2;
            // The dialog is centred vertically but kept at least 20 pixels from the top, and
            // placed at the top on small screens.
            if (y < 20)
                y = 20;
            if (Game.smallScreen)
                y = 0;
        } else
        {
            // Each row takes field height + 18 pixels. The total adds a 6-pixel pad, the bar and
            // both offsets, and the bottom edge is anchored as in openMessage.
            height = (TextField.getFieldHeight() + 18) * lines.length + 6 + Game.barHeight + topOffset + bottomOffset;
            x = Game.centerX - width / 2;
            y = Game.screenHeight - Game.barHeight * 2 - height + 15;
        }
        for (int i = 0; i < choiceFields.length; i++)
        {
            // Field i starts y + 8 + bar + bottomOffset plus i row steps down, the same step
            // render uses for the labels, so each label sits just above its field.
            choiceFields[i] = new TextField(x + 10, y + 8 + (TextField.getFieldHeight() + 18) * i + bottomOffset + Game.barHeight, width - 20);
            choiceFields[i].setText("");
        }
        if (Game.touchScreen)
        {
            if (item != null)
                item.place(x + width / 2, (y + height) - MenuItem.height / 2 - 5, null, item.label);
            this.closeButton.place(x + width - 13, y + 10, Assets.closeIcon, "");
            centerCommand = this.closeButton;
            leftCommand = item;
        }
        else
        {
            rightCommand = item;
            leftCommand = this.closeButton;
        }
        // On key devices choices must be non-empty, since the first field is focused
        // unconditionally.
        if (!Game.touchScreen)
        {
            choiceFields[0].setFocused(true);
            centerCommand = choiceFields[0].editCommand;
        }
        if (scrollable)
        {
            // The scroll range is the rows' total height beyond the visible height plus the bar
            // and a 30-pixel margin; six rows at height 256 give 300 - 256 + bar + 30.
            Screen.scroller.setRange(0, choiceFields.length * PromptDialog.rowHeight - height + Game.barHeight + 30, 0, 0);
            scrollBar = new ScrollBar(x, y, width, height, PromptDialog.rowHeight, 0, Screen.scroller.maxScrollY);
        }
    }

    /**
     * Uses the same layout as openChoicesPlain, then prefills each field from choices and, for
     * style 0, captions each field with its label from values.
     */
    public void openChoices(String[] values, MenuItem item, short action, short formType, String title, String[] choices, byte style)
    {
        multiMode = true;
        numeric = false;
        leftCommand = null;
        centerCommand = null;
        rightCommand = null;
        choiceFields = null;
        scrollable = false;
        rowHeight = 50;
        this.action = action;
        this.formType = formType;
        if (item == null)
            Game.prompt = null;
        width = Game.screenWidth - 30;
        if (width > 140)
            width = 140;
        choiceFields = new TextField[values.length];
        lines = values;
        this.title = title;
        if (choiceFields.length > 3)
            scrollable = true;
        if (scrollable)
        {
            width = 3 * (Game.screenWidth / 4);
            height = 4 * (Game.screenHeight / 5);
            width = Game.screenWidth - 30;
            if (width > 140)
                width = 140;
            if (height < 210)
                height = 210;
            else
            if (height > 280)
                height = 280;
            if (height < 210)
                height = 210;
            else
            if (height > 280)
                height = 280;
            x = Game.centerX - width / 2;
            y = Game.centerY - height / 2;
            if (y < 20)
                y = 20;
            if (Game.smallScreen)
                y = 0;
        }
        else
        {
            height = (TextField.getFieldHeight() + 18) * lines.length + 6 + Game.barHeight + topOffset + bottomOffset;
            x = Game.centerX - width / 2;
            y = Game.screenHeight - Game.barHeight * 2 - height + 15;
        }
        for (int i = 0; i < choiceFields.length; i++)
        {
            choiceFields[i] = new TextField(x + 10, y + 8 + (TextField.getFieldHeight() + 18) * i + bottomOffset + Game.barHeight, width - 20);
            choiceFields[i].setText("");
        }

        if (Game.touchScreen)
        {
            if (item != null)
                item.place(x + width / 2, (y + height) - MenuItem.height / 2 - 5, null, item.label);
            closeButton.place(x + width - 13, y + 10, Assets.closeIcon, "");
            // On touch screens the close icon becomes the centre command only when the layout is
            // not the full layout mode.
            if (Game.layoutMode != Game.fullLayoutMode)
                centerCommand = closeButton;
            leftCommand = item;
        }
        else
        {
            rightCommand = item;
            leftCommand = closeButton;
        }
        if (!Game.touchScreen)
        {
            choiceFields[0].setFocused(true);
            centerCommand = choiceFields[0].editCommand;
        }
        if (scrollable)
        {
            Screen.scroller.setRange(0, choiceFields.length * rowHeight - height + Game.barHeight + 30, 0, 0);
            scrollBar = new ScrollBar(x, y, width, height, rowHeight, 0, Screen.scroller.maxScrollY);
        }
        // Style 0 sets each field's caption to its label; other styles leave captions unset.
        if (style == 0)
        {
            for (int i = 0; i < choiceFields.length; i++)
                choiceFields[i].setCaption(values[i]);

        }
        // choices needs at least as many entries as values, or indexing fails; these texts replace
        // the empty ones set during construction.
        for (int i = 0; i < choiceFields.length; i++)
            choiceFields[i].setText(choices[i]);


    }

    /**
     * Numeric price entry with no initial total line and no unit price. The field keeps the
     * default input mode, so non-digit text parses as 0 in updateScreen.
     */
    public void openPriceInput(String message, MenuItem item, boolean price, int currency, long realPrice, String unit) {
        multiMode = false;
        numeric = true;
        scrollable = false;
        leftCommand = null;
        centerCommand = null;
        rightCommand = null;
        if (item == null)
            Game.dialog = null;
        unitPrice = 0L;
        messageText = message;
        this.title = "";
        unitSuffix = unit;
        // Width is two thirds of the screen, capped at 160; a 180-pixel screen gives 120.
        width = 2 * (Game.screenWidth / 3);
        if (width > 160)
            width = 160;
        String fullMsg = message + " " + "";
        lines = font.wrap(fullMsg, width - 20);
        height = 10 + (lines.length * 15) + TextField.getFieldHeight() + Game.barHeight + topOffset + bottomOffset;
        x = Game.centerX - width / 2;
        y = Game.screenHeight - Game.barHeight * 2 - height + 15;
        // The field is width - 100 wide, at least 40, and centred; width 160 gives 60, and width
        // 120 gives 20, raised to 40.
        int w = width - 100;
        if (w < 40) w = 40;
        inputField = new TextField(x + width / 2 - w / 2, (y + height - topOffset) - (TextField.getFieldHeight() + 8), w);
        // Taking the baseline from the new field means the total is only recalculated after the
        // text first changes.
        lastText = inputField.getText();
        if (Game.touchScreen) {
            if (item != null)
                item.place(x + width / 2, (y + height) - MenuItem.height / 2 - 5, null, item.label);
            closeButton.place(x + width - 12, y + 10, Assets.closeIcon, "");
            centerCommand = closeButton;
            leftCommand = item;
        }
        else {
            rightCommand = item;
            leftCommand = closeButton;
            inputField.setFocused(true);
            centerCommand = inputField.editCommand;
        }
    }

    /**
     * Like openPriceInput, but with a title, digit-only input, and a total line that starts at
     * realPrice, the value for an amount of one.
     */
    public void openPriceInputWithSuffix(String message, MenuItem item, boolean price, int currency, long realPrice, String title, String unit)
    {
        multiMode = false;
        numeric = true;
        scrollable = false;
        leftCommand = null;
        centerCommand = null;
        rightCommand = null;
        if (item == null)
            Game.dialog = null;
        unitPrice = realPrice;
        messageText = message;
        this.title = title;
        unitSuffix = unit;
        width = 2 * (Game.screenWidth / 3);
        if (width > 160)
            width = 160;
        // The leading newline puts the total on its own wrapped line; a realPrice of 25 with unit
        // "g" appends the total text, then "25 g".
        String priceLine = "\n" + Layout.totalText + " " + realPrice + " " + unit;
        String fullMsg = message + " " + priceLine;
        lines = font.wrap(fullMsg, width - 20);
        height = 10 + (lines.length * 15) + TextField.getFieldHeight() + Game.barHeight + topOffset + bottomOffset;
        x = Game.centerX - width / 2;
        y = Game.screenHeight - Game.barHeight * 2 - height + 15;
        int w = width - 100;
        if (w < 40) w = 40;
        inputField = new TextField(x + width / 2 - w / 2, (y + height - topOffset) - (TextField.getFieldHeight() + 8), w);
        inputField.setInputMode(1);
        lastText = inputField.getText();
        if (Game.touchScreen) {
            if (item != null)
                item.place(x + width / 2, (y + height) - MenuItem.height / 2 - 5, null, item.label);
            closeButton.place(x + width - 12, y + 10, Assets.closeIcon, "");
            centerCommand = closeButton;
            leftCommand = item;
        } else {
            rightCommand = item;
            leftCommand = closeButton;
            inputField.setFocused(true);
            centerCommand = inputField.editCommand;
        }
    }

    /**
     * The frame is drawn unclipped; in scrolling mode the rows are then clipped and shifted by the
     * scroll offset.
     */
    public void render(GameGraphics g) {
        Game.resetView(g);
        Scroller.drawFrame(g, x, y, width, height, title);
        if (scrollable) {
            // The clip is height - rowHeight - 10 tall, so the bottom strip of the frame stays
            // outside the scrolled rows; the translate moves content up by scrollY.
            g.setClip(x + 10, y + Game.barHeight, width, height - PromptDialog.rowHeight - 10);
            g.translate(0, -Screen.scroller.scrollY);
        }
        int yPos = y + PromptDialog.bottomOffset + Game.barHeight;
        if (multiMode) {
            for (int i = 0; i < choiceFields.length; i++)
            {
                // Labels are drawn at the screen's horizontal centre with anchor 2, 5 pixels above
                // their row's field, using the same row step as the fields.
                font.draw(g, lines[i], Game.screenWidth / 2, (yPos - 5) + i * (TextField.getFieldHeight() + 18), 2, true);
                if (scrollable)
                    choiceFields[i].paintScrolled(g);
                else
                    choiceFields[i].paint(g);
            }
        }
        else {
            for (int i = 0; i < lines.length; i++)
                font.draw(g, lines[i], Game.screenWidth / 2, yPos + i * 15 - 5, 2, true);

            inputField.paint(g);
        }
        // The view is reset so the commands are drawn without the scroll clip or translation.
        Game.resetView(g);
        super.drawCommands(g);
    }

    /**
     * In multi mode the key goes only to the first focused field and returns without calling
     * super; if no field is focused, only super gets it. In single mode both the field and super
     * receive it.
     */
    public void keyTyped(int key) {
        if (multiMode) {
            for (int i = 0; i < choiceFields.length; i++) {
                if (!choiceFields[i].isFocused())
                    continue;
                choiceFields[i].keyPressed(key);
                return;
            }
        } else {
            inputField.keyPressed(key);
        }
        super.keyTyped(key);
    }

    /**
     * Input is handled before field updates, so focus and pointer changes take effect in the same
     * frame.
     */
    public void updateScreen() {
        handleKeys();
        handlePointer();
        if (multiMode) {
            for (int i = 0; i < choiceFields.length; i++)
            {
                choiceFields[i].update();
            }
        } else
        if (inputField != null) {
            inputField.update();
            // On key devices this restores the centre command to the field's edit command each
            // frame.
            if (!Game.touchScreen && centerCommand != inputField.editCommand)
                centerCommand = inputField.editCommand;
            int number;
            // Recompute the total price whenever the entered amount changes.
            if (numeric && inputField.getText().compareTo(lastText) != 0)
            {
                lastText = inputField.getText();
                try {
                    number = Integer.parseInt(lastText);
                } catch (Exception e) {
                    number = 0;
                }
                String priceLine = "\n" + Layout.totalText + " " + (unitPrice * number) + " " + unitSuffix;
                String fullMsg = messageText + " " + priceLine;
                lines = font.wrap(fullMsg, width - 20);
                // The height is recomputed from the rewrapped lines and y moved so the bottom edge
                // stays anchored; the field is moved to match, and x is unchanged since the width
                // is.
                height = 10 + (lines.length * 15) + TextField.getFieldHeight() + topOffset + bottomOffset + Game.barHeight;
                int w = width - 100;
                if (w < 40) w = 40;
                x = Game.centerX - width / 2;
                y = Game.screenHeight - Game.barHeight * 2 - height + 15;
                inputField.x = x + width / 2 - w / 2;
                inputField.y = (y + height - (TextField.getFieldHeight() + 8)) - topOffset;
            }
        }
        super.updateScreen();
    }

    /**
     * Keys 8 and 2 move focus to the next or previous field, wrapping at both ends. If no field is
     * focused, nothing moves. Releasing the key makes one press equal one step.
     */
    public void handleKeys() {
        if (multiMode) {
            int oldPosition = highlightRow;
            if (Game.keysPressed[8]) {
                for (int i = 0; i < choiceFields.length; i++) {
                    if (!choiceFields[i].isFocused())
                        continue;
                    choiceFields[i].setFocused(false);
                    if (i < choiceFields.length - 1) {
                        choiceFields[i + 1].setFocused(true);
                        highlightRow = i + 1;
                        if (!Game.touchScreen)
                            centerCommand = choiceFields[i + 1].editCommand;
                    } else {
                        choiceFields[0].setFocused(true);
                        highlightRow = 0;
                        if (!Game.touchScreen)
                            centerCommand = choiceFields[0].editCommand;
                    }
                    break;
                }
                Game.releaseKey(8);
            } else if (Game.keysPressed[2]) {
                for (int i = 0; i < choiceFields.length; i++) {
                    if (!choiceFields[i].isFocused())
                        continue;
                    choiceFields[i].setFocused(false);
                    if (i > 0) {
                        choiceFields[i - 1].setFocused(true);
                        highlightRow = i - 1;
                        if (!Game.touchScreen)
                            centerCommand = choiceFields[i - 1].editCommand;
                    } else {
                        choiceFields[choiceFields.length - 1].setFocused(true);
                        highlightRow = choiceFields.length - 1;
                        if (!Game.touchScreen)
                            centerCommand = choiceFields[choiceFields.length - 1].editCommand;
                    }
                    break;
                }
                Game.releaseKey(2);
            }
            highlightRow = Scroller.limit(highlightRow, choiceFields.length - 1, false);
            // The scroll target uses a 40-pixel step per row; row 5 at height 256 gives 200 - 128
            // + 40 + bar.
            if (oldPosition != highlightRow)
                Screen.scroller.scrollTo(0, highlightRow * 40 - height / 2 + 40 + Game.barHeight);
        }
        super.handleKeys();
    }

    public void handlePointer() {
        // Runs super first, then routes the pointer to the fields and then to the scrolling.
        super.handlePointer();
        if (multiMode) {
            if (!scrollable) {
                for (int i = 0; i < choiceFields.length; i++)
                {
                    choiceFields[i].handlePointer();
                }
            }
            else if (Game.isPointerInside(x, y + Game.barHeight, width, height - Game.barHeight))
            {
                for (int i = 0; i < choiceFields.length; i++) {
                    // While any field is editing, the method returns at once, which also skips the
                    // scroll updates below.
                    if (choiceFields[i].editing)
                        return;
                }

                // The row index comes from the pointer offset below the bar plus scrollY, divided
                // by rowHeight; scrollY 60 and a 70-pixel offset give 130 / 50 = 2.
                int choice = (Screen.scroller.scrollY + Game.pointerY - y - Game.barHeight) / PromptDialog.rowHeight;
                if (choice >= 0 && choice < choiceFields.length) {
                    if (Game.touchScreen) {
                        choiceFields[choice].setFocused(true);
                        choiceFields[choice].openEditor();
                    } else {
                        choiceFields[choice].handlePointer();
                    }
                }
                // Clearing pointerPending consumes the press once it lands inside the scrolling
                // content.
                Game.pointerPending = false;
            }
        } else if (inputField != null) {
            inputField.handlePointer();
        }
        if (scrollable) {
            if (Game.touchScreen && scrollBar != null) {
                scrollBar.drag();
            } else {
                Screen.scroller.update();
            }
        }
        // On touch screens the scroll bar's position overrides the scroller's scrollY each frame.
        if (Game.touchScreen && scrollBar != null) {
            scrollBar.update();
            Screen.scroller.scrollY = scrollBar.position;
        }
    }

    /**
     * Returns the raw texts in row order; this requires a choice opener to have run, since
     * choiceFields is only built there.
     */
    public String[] getValues() {
        String[] values = new String[choiceFields.length];
        for (int i = 0; i < choiceFields.length; i++)
        {
            values[i] = choiceFields[i].getText();
        }
        return values;
    }

    /**
     * Also zeroes rowHeight, which handlePointer divides by, so a choice opener must run before
     * scrolling pointer input is handled.
     */
    public static void clearStatics() {
        topOffset = 0;
        bottomOffset = 0;
        rowHeight = 0;
    }

    public static void initStatics() {
        topOffset = 0;
        bottomOffset = 0;
    }

    /**
     * The offsets are static, so each construction resets them for every instance; topOffset
     * changes only on touch screens.
     */
    public PromptDialog() {
        closeButton = new MenuItem(Layout.closeText, -1);
        PromptDialog.bottomOffset = 15;
        if (Game.touchScreen)
            PromptDialog.topOffset = MenuItem.height + 5;
    }

    static
    {
        // Registers the class with Static, then zeroes both offsets until a dialog is constructed.
        Static.regClass(76);
        initStatics();
    }
}
