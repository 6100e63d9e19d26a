/*
 * Runs a modal dialog widget in three layouts: a wrapped message with one text field, a form of
 * labelled fields that scrolls when there are more than three, and a quantity or price field whose
 * total line is rebuilt whenever the typed number changes. Each show method clears the panel
 * slots, sizes and places the box from GameState screen metrics, creates the TextFields, and
 * assigns leftPanel, rightPanel and firePanel differently for touch and key layouts. Each frame,
 * update calls handleNavigation and handlePointer and then ticks the fields, while handleKey sends
 * keys to the focused field. onAction turns the entered text into a NetClient request. The static
 * sizes headerHeight, rowOffset and rowHeight are shared by every instance.
 */
package game2;

public final class DialogBox extends Widget {
    /**
     * Single field used by the text, quantity and price layouts; listMode false selects it in
     * render, handleKey, update and handlePointer.
     */
    public TextField input;
    /**
     * Close control, placed as a corner icon on touch screens or as the right soft key otherwise.
     */
    private Panel panel;
    /**
     * One field per form option, created only by showForm and showFormWithValues; onAction actions
     * 0 and 1 and getValues read it, so they need one of those layouts first.
     */
    private TextField[] inputs;
    private boolean listMode = false;
    private boolean scrolling;
    /**
     * True only for the quantity and price layouts; it makes update rebuild the total line when
     * the typed text changes.
     */
    private boolean inputMode = false;
    /**
     * Multiplied by the typed quantity in update to give the shown total.
     */
    private long unitPrice;
    private String title;
    private String message;
    private String suffix;
    /**
     * resultCode and menuType are stored by the form methods and sent back to the server by
     * onAction.
     */
    private short resultCode = (short) 0;
    private short menuType = (short) -1;
    /**
     * Space kept below the field for the touch OK button; it stays 0 unless the constructor runs
     * on a touch device.
     */
    private static int headerHeight = 0;
    private static int rowOffset = 0;
    /**
     * Row height for scroll range, scroll bar steps and pointer row hit-testing; only the form
     * methods set it to 50.
     */
    private static int rowHeight = 0;
    private Font textFont = Font.standard;
    private ScrollPanel scrollBar;
    /**
     * Text seen on the previous update; comparing against it limits the rewrap and relayout to
     * frames where the text changed.
     */
    private String lastValue;
    /**
     * Index of the focused form field, kept in step with focus by handleNavigation.
     */
    private int selectedIndex = 0;

    /**
     * Besides building the close panel, sets the shared rowOffset to 15 and, on touch,
     * headerHeight to the button height plus 5, so each new instance resets these sizes for all
     * instances.
     */
    public DialogBox() {
        this.panel = new Panel(Strings.closeLabel, -1);
        rowOffset = 15;
        if (GameState.touch) {
            headerHeight = Panel.buttonHeight + 5;
        }
    }

    /**
     * Dismisses only one layer per call: the active dialog if there is one, otherwise the active
     * form.
     */
    private static void close() {
        if (GameState.activeDialog != null) {
            GameState.activeDialog = null;
        } else {
            GameState.activeForm = null;
        }
    }

    /**
     * Action -1 closes; action 0 sends every field's text with resultCode and shows a sent notice
     * but leaves the form open; action 1 sends the texts through sendMenuInput and closes. Every
     * action is also passed to the parent widget afterwards.
     */
    public final void onAction(int action, int value) {
        switch (action) {
            case -1:
                close();
                break;
            case 0:
                // Values keep field order, so index i on the server matches option i.
                String[] values = new String[this.inputs.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = "";
                    if (this.inputs[i].getText().length() > 0) {
                        values[i] = this.inputs[i].getText();
                    }
                }
                NetClient.get().sendFormValues(this.resultCode, values);
                GameState.showMessage(Strings.requestSent);
                break;
            case 1:
                ObjectList inputData = new ObjectList();
                boolean isClockMenu = this.menuType == Effects.clockMenuType;
                for (int i = 0; i < this.inputs.length; i++) {
                    String text = "";
                    if (this.inputs[i].getText().length() > 0) {
                        text = this.inputs[i].getText();
                    }
                    inputData.add(text);
                }
                // For the clock menu, the current time and date are appended after the field
                // texts, giving inputs.length + 2 entries.
                if (isClockMenu) {
                    inputData.add(Clock.currentTime());
                    inputData.add(Clock.currentDate());
                }
                NetClient.get().sendMenuInput(this.menuType, this.resultCode, inputData);
                close();
                break;
        }
        super.onAction(action, value);
    }

    /**
     * Width is screenWidth - 30 capped at 200; the message is wrapped to width - 20, and height is
     * 15 per line plus 10, the field height, title bar, headerHeight and rowOffset. For example,
     * 240 wide gives width 200. The top is chosen so the box ends just above two title-bar heights
     * from the screen bottom (plus 15), and the field sits at the box bottom above headerHeight.
     */
    public final void showTextInput(String message, Panel okPanel, boolean numberOnly, String title) {
        this.listMode = false;
        this.inputMode = false;
        this.rightPanel = null;
        this.firePanel = null;
        this.leftPanel = null;
        // A null okPanel clears the active dialog instead of keeping one open.
        if (okPanel == null) {
            GameState.activeDialog = null;
        }
        this.width = GameState.screenWidth - 30;
        if (this.width > 200) {
            this.width = 200;
        }
        this.lines = this.textFont.wrap(message, this.width - 20);
        this.title = title;
        this.height = (15 * this.lines.length) + 10 + TextField.fieldHeight() + GameState.titleBarHeight;
        this.height += headerHeight + rowOffset;
        this.left = GameState.centerX - (this.width / 2);
        this.top = ((GameState.screenHeight - (GameState.titleBarHeight << 1)) - this.height) + 15;
        this.input = new TextField(this.left + 10, ((this.top + this.height) - headerHeight) - (TextField.fieldHeight() + 8), this.width - 20);
        this.input.setMaxLength(100);
        // numberOnly selects input type 1 on the field.
        if (numberOnly) {
            this.input.setInputType(1);
        }
        this.input.setText("");
        // On touch, the OK button is centred at the bottom, the close icon goes top right and
        // fires, and the message also becomes the field prompt. Otherwise OK is the left key,
        // close is the right key, and the focused field's focusButton is the fire action.
        if (GameState.touch) {
            okPanel.place((this.left + (this.width / 2)), ((this.top + this.height) - (Panel.buttonHeight / 2)) - 5, null, okPanel.label);
            this.panel.place((this.left + this.width) - 13, this.top + 10, Hud.closeIcon, "");
            this.firePanel = this.panel;
            this.rightPanel = okPanel;
            this.input.prompt = message;
            return;
        }
        this.leftPanel = okPanel;
        this.rightPanel = this.panel;
        this.input.setFocused(true);
        this.firePanel = this.input.focusButton;
    }

    /**
     * Builds the same layout as showForm, then optionally shows each option as its field hint and
     * fills the fields from values, which needs at least options.length entries. Unlike showForm,
     * on touch the close panel becomes the fire action only when the current screen is not the
     * home screen.
     */
    public final void showFormWithValues(String[] options, Panel okPanel, short resultCode, short menuType, String title, String[] values, byte mode) {
        this.listMode = true;
        this.inputMode = false;
        this.rightPanel = null;
        this.firePanel = null;
        this.leftPanel = null;
        this.inputs = null;
        rowHeight = 50;
        this.resultCode = resultCode;
        this.menuType = menuType;
        if (okPanel == null) {
            GameState.activeForm = null;
        }
        this.width = GameState.screenWidth - 30;
        if (this.width > 140) {
            this.width = 140;
        }
        this.inputs = new TextField[options.length];
        this.lines = options;
        this.title = title;
        this.scrolling = false;
        // More than three options switches to the fixed-size scrolling layout.
        if (this.inputs.length > 3) {
            this.scrolling = true;
        }
        // The three-quarter width is overwritten at once by screenWidth - 30 capped at 140. Height
        // is four fifths of the screen clamped to 210..280 (a 320-pixel screen gives 256), and the
        // box is centred vertically with top at least 20, or 0 in compact layout.
        if (this.scrolling) {
            this.width = (GameState.screenWidth / 4) * 3;
            this.height = (GameState.screenHeight / 5) << 2;
            this.width = GameState.screenWidth - 30;
            if (this.width > 140) {
                this.width = 140;
            }
            if (this.height < 210) {
                this.height = 210;
            } else if (this.height > 280) {
                this.height = 280;
            }
            if (this.height < 210) {
                this.height = 210;
            } else if (this.height > 280) {
                this.height = 280;
            }
            this.left = GameState.centerX - (this.width / 2);
            this.top = GameState.centerY - (this.height / 2);
            if (this.top < 20) {
                this.top = 20;
            }
            if (GameState.compactLayout) {
                this.top = 0;
            }
        } else {
            // Each non-scrolling row takes 18 plus the field height, with 6, the title bar,
            // headerHeight and rowOffset added, and the box is bottom-anchored like the text
            // layout.
            this.height = (18 + TextField.fieldHeight()) * this.lines.length;
            this.height += 6 + GameState.titleBarHeight;
            this.height += headerHeight + rowOffset;
            this.left = GameState.centerX - (this.width / 2);
            this.top = ((GameState.screenHeight - (GameState.titleBarHeight << 1)) - this.height) + 15;
        }
        for (int i = 0; i < this.inputs.length; i++) {
            // Field i sits at top + 8 + i * (18 + field height) + rowOffset + title bar, the same
            // row pitch render uses for the labels.
            this.inputs[i] = new TextField(this.left + 10, ((this.top + 8) + ((18 + TextField.fieldHeight()) * i)) + rowOffset + GameState.titleBarHeight, this.width - 20);
            this.inputs[i].setText("");
        }
        if (GameState.touch) {
            okPanel.place((this.left + (this.width / 2)), ((this.top + this.height) - (Panel.buttonHeight / 2)) - 5, null, okPanel.label);
            this.panel.place((this.left + this.width) - 13, this.top + 10, Hud.closeIcon, "");
            if (GameState.currentScreen != GameState.homeScreen) {
                this.firePanel = this.panel;
            }
            this.rightPanel = okPanel;
        } else {
            this.leftPanel = okPanel;
            this.rightPanel = this.panel;
        }
        // The key layout always focuses field 0, so options must not be empty.
        if (!GameState.touch) {
            this.inputs[0].setFocused(true);
            this.firePanel = this.inputs[0].focusButton;
        }
        if (this.scrolling) {
            // The maximum scroll offset is fields times rowHeight minus height plus title bar plus
            // 30; for example 6 fields, height 256 and title bar 20 give 300 - 256 + 20 + 30 = 94.
            GameScreen.scroller.setRange(0, ((this.inputs.length * rowHeight) - this.height) + GameState.titleBarHeight + 30, 0, 0);
            this.scrollBar = new ScrollPanel(this.left, this.top, this.width, this.height, rowHeight, 0, GameScreen.scroller.scrollLimit);
        }
        // Mode 0 shows each option label as a hint inside its field.
        if (mode == (byte) 0) {
            for (int i = 0; i < this.inputs.length; i++) {
                this.inputs[i].setHint(options[i]);
            }
        }
        // Runs after the fields are created and emptied, so values replace the empty text.
        for (int i = 0; i < this.inputs.length; i++) {
            this.inputs[i].setText(values[i]);
        }
    }

    /**
     * Creates one empty field per option, stores the result and menu codes for onAction, and lays
     * out, focuses and scrolls exactly as showFormWithValues does. On touch the close panel is
     * always the fire action.
     */
    public final void showForm(String[] options, Panel okPanel, short resultCode, short menuType, String title) {
        this.listMode = true;
        this.inputMode = false;
        this.rightPanel = null;
        this.firePanel = null;
        this.leftPanel = null;
        this.inputs = null;
        rowHeight = 50;
        this.resultCode = resultCode;
        this.menuType = menuType;
        if (okPanel == null) {
            GameState.activeForm = null;
        }
        this.width = GameState.screenWidth - 30;
        if (this.width > 140) {
            this.width = 140;
        }
        this.inputs = new TextField[options.length];
        this.lines = options;
        this.title = title;
        this.scrolling = false;
        if (this.inputs.length > 3) {
            this.scrolling = true;
        }
        if (this.scrolling) {
            this.width = (GameState.screenWidth / 4) * 3;
            this.height = (GameState.screenHeight / 5) << 2;
            this.width = GameState.screenWidth - 30;
            if (this.width > 140) {
                this.width = 140;
            }
            if (this.height < 210) {
                this.height = 210;
            } else if (this.height > 280) {
                this.height = 280;
            }
            if (this.height < 210) {
                this.height = 210;
            } else if (this.height > 280) {
                this.height = 280;
            }
            this.left = GameState.centerX - (this.width / 2);
            this.top = GameState.centerY - (this.height / 2);
            if (this.top < 20) {
                this.top = 20;
            }
            if (GameState.compactLayout) {
                this.top = 0;
            }
        } else {
            this.height = (18 + TextField.fieldHeight()) * this.lines.length;
            this.height += 6 + GameState.titleBarHeight;
            this.height += headerHeight + rowOffset;
            this.left = GameState.centerX - (this.width / 2);
            this.top = ((GameState.screenHeight - (GameState.titleBarHeight << 1)) - this.height) + 15;
        }
        for (int i = 0; i < this.inputs.length; i++) {
            this.inputs[i] = new TextField(this.left + 10, ((this.top + 8) + ((18 + TextField.fieldHeight()) * i)) + rowOffset + GameState.titleBarHeight, this.width - 20);
            this.inputs[i].setText("");
        }
        if (GameState.touch) {
            okPanel.place((this.left + (this.width / 2)), ((this.top + this.height) - (Panel.buttonHeight / 2)) - 5, null, okPanel.label);
            this.panel.place((this.left + this.width) - 13, this.top + 10, Hud.closeIcon, "");
            this.firePanel = this.panel;
            this.rightPanel = okPanel;
        } else {
            this.leftPanel = okPanel;
            this.rightPanel = this.panel;
        }
        if (!GameState.touch) {
            this.inputs[0].setFocused(true);
            this.firePanel = this.inputs[0].focusButton;
        }
        if (this.scrolling) {
            GameScreen.scroller.setRange(0, ((this.inputs.length * rowHeight) - this.height) + GameState.titleBarHeight + 30, 0, 0);
            this.scrollBar = new ScrollPanel(this.left, this.top, this.width, this.height, rowHeight, 0, GameScreen.scroller.scrollLimit);
        }
    }

    /**
     * Sets up the quantity layout. Width is two thirds of the screen capped at 160, the title is
     * empty, and the field is centred with width - 100 pixels (at least 40), so a 160-wide box
     * gives a 60-pixel field. The wrapped message has no total line until update sees the text
     * change.
     */
    public final void showQuantityInput(String message, Panel okPanel, boolean numberOnly, int menuType, long unitPrice, String suffix) {
        this.listMode = false;
        this.inputMode = true;
        this.rightPanel = null;
        this.firePanel = null;
        this.leftPanel = null;
        if (okPanel == null) {
            GameState.activeDialog = null;
        }
        this.unitPrice = unitPrice;
        this.message = message;
        this.title = "";
        this.suffix = suffix;
        this.width = (GameState.screenWidth / 3) << 1;
        if (this.width > 160) {
            this.width = 160;
        }
        this.lines = this.textFont.wrap(new StringBuffer(String.valueOf(message)).append(" ").append("").toString(), this.width - 20);
        this.height = (15 * this.lines.length) + 10 + TextField.fieldHeight() + GameState.titleBarHeight;
        this.height += headerHeight + rowOffset;
        this.left = GameState.centerX - (this.width / 2);
        this.top = ((GameState.screenHeight - (GameState.titleBarHeight << 1)) - this.height) + 15;
        int inputWidth = this.width - 100;
        if (inputWidth < 40) {
            inputWidth = 40;
        }
        this.input = new TextField(((this.left + (this.width / 2)) - (inputWidth / 2)) + 0, ((this.top + this.height) - headerHeight) - (TextField.fieldHeight() + 8), inputWidth);
        // Records the starting text so the first rebuild waits for a real change.
        this.lastValue = this.input.getText();
        if (GameState.touch) {
            okPanel.place((this.left + (this.width / 2)), ((this.top + this.height) - (Panel.buttonHeight / 2)) - 5, null, okPanel.label);
            this.panel.place(((this.left + this.width) - 12) - 0, this.top + 10, Hud.closeIcon, "");
            this.firePanel = this.panel;
            this.rightPanel = okPanel;
            return;
        }
        this.leftPanel = okPanel;
        this.rightPanel = this.panel;
        this.input.setFocused(true);
        this.firePanel = this.input.focusButton;
    }

    /**
     * Same layout as showQuantityInput, but the title is shown, the wrapped text ends with a price
     * line for one unit, and the field uses input type 1.
     */
    public final void showPriceInput(String message, Panel okPanel, boolean numberOnly, int menuType, long unitPrice, String title, String suffix) {
        this.listMode = false;
        this.inputMode = true;
        this.rightPanel = null;
        this.firePanel = null;
        this.leftPanel = null;
        if (okPanel == null) {
            GameState.activeDialog = null;
        }
        this.unitPrice = unitPrice;
        this.message = message;
        this.title = title;
        this.suffix = suffix;
        this.width = (GameState.screenWidth / 3) << 1;
        if (this.width > 160) {
            this.width = 160;
        }
        // The price line is the price label, the unit price and the suffix, joined after the
        // message before wrapping.
        String priceLine = new StringBuffer("\n").append(Strings.priceLabel).append(" ").append(unitPrice).append(" ").append(suffix).toString();
        this.lines = this.textFont.wrap(new StringBuffer(String.valueOf(message)).append(" ").append(priceLine).toString(), this.width - 20);
        this.height = (15 * this.lines.length) + 10 + TextField.fieldHeight() + GameState.titleBarHeight;
        this.height += headerHeight + rowOffset;
        this.left = GameState.centerX - (this.width / 2);
        this.top = ((GameState.screenHeight - (GameState.titleBarHeight << 1)) - this.height) + 15;
        int inputWidth = this.width - 100;
        if (inputWidth < 40) {
            inputWidth = 40;
        }
        this.input = new TextField(((this.left + (this.width / 2)) - (inputWidth / 2)) + 0, ((this.top + this.height) - headerHeight) - (TextField.fieldHeight() + 8), inputWidth);
        this.input.setInputType(1);
        this.lastValue = this.input.getText();
        if (GameState.touch) {
            okPanel.place((this.left + (this.width / 2)), ((this.top + this.height) - (Panel.buttonHeight / 2)) - 5, null, okPanel.label);
            this.panel.place(((this.left + this.width) - 12) - 0, this.top + 10, Hud.closeIcon, "");
            this.firePanel = this.panel;
            this.rightPanel = okPanel;
            return;
        }
        this.leftPanel = okPanel;
        this.rightPanel = this.panel;
        this.input.setFocused(true);
        this.firePanel = this.input.focusButton;
    }

    /**
     * Draws the frame, the labels or wrapped lines, and the fields, then the parent overlay.
     */
    public final void render(ScaledGraphics graphics) {
        GameState.resetClip(graphics);
        WindowFrame.drawWindow(graphics, this.left, this.top, this.width, this.height, this.title);
        // Clips to the box body below the title bar and shifts drawing up by the scroller offset,
        // so rows scroll under a fixed frame.
        if (this.scrolling) {
            graphics.setClipScaled(this.left + 10, this.top + GameState.titleBarHeight, this.width, this.height - rowHeight - 10);
            graphics.translateScaled(0, -GameScreen.scroller.offset);
        }
        int y = (this.top + rowOffset) + GameState.titleBarHeight;
        int i;
        if (this.listMode) {
            for (i = 0; i < this.inputs.length; i++) {
                // Labels are drawn with alignment 2 at half the screen width, 5 pixels above each
                // row's y, using the field row pitch.
                this.textFont.drawString(graphics, this.lines[i], GameState.screenWidth / 2, (y - 5) + (i * (18 + TextField.fieldHeight())), 2, true);
                if (this.scrolling) {
                    this.inputs[i].paint(graphics);
                } else {
                    this.inputs[i].paint(graphics);
                }
            }
        } else {
            // Wrapped message lines are 15 pixels apart, matching the 15 per line used in the
            // height.
            for (i = 0; i < this.lines.length; i++) {
                this.textFont.drawString(graphics, this.lines[i], GameState.screenWidth / 2, (y + (i * 15)) - 5, 2, true);
            }
            this.input.paint(graphics);
        }
        // Clip is reset so the parent overlay is not limited to the scrolled body.
        GameState.resetClip(graphics);
        super.renderOverlay(graphics);
    }

    /**
     * In form mode only the focused field gets the key, and the parent is skipped; if no field has
     * focus, the key falls through to the parent. In the other layouts both the field and the
     * parent receive it.
     */
    public final void handleKey(int key) {
        if (this.listMode) {
            for (int i = 0; i < this.inputs.length; i++) {
                if (this.inputs[i].isFocused()) {
                    this.inputs[i].keyPressed(key);
                    return;
                }
            }
        } else {
            this.input.keyPressed(key);
        }
        super.handleKey(key);
    }

    /**
     * Order matters: navigation and pointer changes of focus are applied before the fields tick,
     * and the parent update runs last.
     */
    public final void update() {
        int inputLength;
        handleNavigation();
        handlePointer();
        if (this.listMode) {
            for (int i = 0; i < this.inputs.length; i++) {
                this.inputs[i].tick();
            }
        } else if (this.input != null) {
            this.input.tick();
            // In key mode fire is pointed back at the field's focusButton every frame.
            if (!GameState.touch && this.firePanel != this.input.focusButton) {
                this.firePanel = this.input.focusButton;
            }
            // Parses the text as a quantity; an empty, non-numeric or out-of-range value leaves 0.
            // The total is computed in long arithmetic: unitPrice 25 with "4" shows 100. The
            // message is rewrapped, height and top recomputed, and the field moved to stay at the
            // box bottom.
            if (this.inputMode && this.input.getText().compareTo(this.lastValue) != 0) {
                this.lastValue = this.input.getText();
                inputLength = 0;
                try {
                    inputLength = Integer.parseInt(this.lastValue);
                } catch (Exception e) {
                }
                String priceLine = new StringBuffer("\n").append(Strings.priceLabel).append(" ").append(this.unitPrice * inputLength).append(" ").append(this.suffix).toString();
                this.lines = this.textFont.wrap(new StringBuffer(String.valueOf(this.message)).append(" ").append(priceLine).toString(), this.width - 20);
                this.height = (15 * this.lines.length) + 10 + TextField.fieldHeight() + headerHeight + rowOffset + GameState.titleBarHeight;
                // inputLength is reused here to hold the field width, at least 40.
                inputLength = this.width - 100;
                if (inputLength < 40) {
                    inputLength = 40;
                }
                this.left = GameState.centerX - (this.width / 2);
                this.top = ((GameState.screenHeight - (GameState.titleBarHeight << 1)) - this.height) + 15;
                this.input.x = (this.left + (this.width / 2)) - (inputLength / 2);
                this.input.y = ((this.top + this.height) - (TextField.fieldHeight() + 8)) - headerHeight;
            }
        }
        super.update();
    }

    /**
     * Key 8 moves focus to the next field and wraps from the last to the first; key 2 moves to the
     * previous one and wraps from the first to the last. Releasing the key makes one press move
     * only one step.
     */
    public final void handleNavigation() {
        if (this.listMode) {
            int previous = this.selectedIndex;
            int i;
            if (GameState.keys[8]) {
                for (i = 0; i < this.inputs.length; i++) {
                    if (this.inputs[i].isFocused()) {
                        this.inputs[i].setFocused(false);
                        if (i < this.inputs.length - 1) {
                            this.inputs[i + 1].setFocused(true);
                            this.selectedIndex = i + 1;
                            if (!GameState.touch) {
                                this.firePanel = this.inputs[i + 1].focusButton;
                            }
                        } else {
                            this.inputs[0].setFocused(true);
                            this.selectedIndex = 0;
                            if (!GameState.touch) {
                                this.firePanel = this.inputs[0].focusButton;
                            }
                        }
                        break;
                    }
                }
                GameState.releaseKey(8);
            } else if (GameState.keys[2]) {
                for (i = 0; i < this.inputs.length; i++) {
                    if (this.inputs[i].isFocused()) {
                        this.inputs[i].setFocused(false);
                        if (i > 0) {
                            this.inputs[i - 1].setFocused(true);
                            this.selectedIndex = i - 1;
                        } else {
                            this.inputs[this.inputs.length - 1].setFocused(true);
                            this.selectedIndex = this.inputs.length - 1;
                        }
                        if (!GameState.touch) {
                            this.firePanel = this.inputs[this.selectedIndex].focusButton;
                        }
                        break;
                    }
                }
                GameState.releaseKey(2);
            }
            this.selectedIndex = Images.wrap(this.selectedIndex, this.inputs.length - 1, false);
            // When the selection changes, scrolls to index * 40 - height / 2 + 40 + title bar;
            // index 5, height 256 and title bar 20 give 200 - 128 + 60 = 132.
            if (previous != this.selectedIndex) {
                GameScreen.scroller.scrollTo(0, (this.selectedIndex * 40) - (this.height / 2) + 40 + GameState.titleBarHeight);
            }
        }
        super.handleNavigation();
    }

    /**
     * Runs the parent pointer handling first, then hit-tests fields and drives scrolling.
     */
    public final void handlePointer() {
        super.handlePointer();
        int i;
        if (this.listMode) {
            if (!this.scrolling) {
                for (i = 0; i < this.inputs.length; i++) {
                    this.inputs[i].checkPointer();
                }
            } else if (GameState.hit(this.left, this.top + GameState.titleBarHeight, this.width, this.height - GameState.titleBarHeight)) {
                for (i = 0; i < this.inputs.length; i++) {
                    if (this.inputs[i].editing) {
                        return;
                    }
                }
                // row under the pointer, taking the scroll offset into account
                i = (((GameScreen.scroller.offset + GameState.pointerY) - this.top) - GameState.titleBarHeight) / rowHeight;
                // On touch the hit row is focused and editing starts at once; key layouts let the
                // field test the pointer itself.
                if (i >= 0 && i < this.inputs.length) {
                    if (GameState.touch) {
                        this.inputs[i].setFocused(true);
                        this.inputs[i].startEditing();
                    } else {
                        this.inputs[i].checkPointer();
                    }
                }
                // Clears the click so the parent and later code do not handle the same press
                // again.
                GameState.clicked = false;
            }
        } else if (this.input != null) {
            this.input.checkPointer();
        }
        if (this.scrolling) {
            // Without touch or a scroll bar, the shared scroller handles the pointer; on touch the
            // scroll bar tracks drags instead.
            if (!GameState.touch || this.scrollBar == null) {
                GameScreen.scroller.update();
            } else {
                this.scrollBar.trackPointer();
            }
        }
        // The scroll bar offset is copied into the shared scroller because render and the row
        // hit-test read the scroller.
        if (GameState.touch && this.scrollBar != null) {
            this.scrollBar.update();
            GameScreen.scroller.offset = this.scrollBar.offset;
        }
    }

    /**
     * Returns the raw field texts in option order; empty fields give whatever getText returns,
     * with no substitution.
     */
    public final String[] getValues() {
        String[] values = new String[this.inputs.length];
        for (int i = 0; i < this.inputs.length; i++) {
            values[i] = this.inputs[i].getText();
        }
        return values;
    }

    /**
     * Resets all three shared sizes to 0.
     */
    public static void clearStatics() {
        headerHeight = 0;
        rowOffset = 0;
        rowHeight = 0;
    }

    static {
        // Registers the class under id 76 and then resets the shared sizes when the class loads.
        Static.regClass(76);
        initStatics();
    }

    /**
     * Resets only headerHeight and rowOffset; rowHeight keeps its value.
     */
    public static void initStatics() {
        headerHeight = 0;
        rowOffset = 0;
    }
}
