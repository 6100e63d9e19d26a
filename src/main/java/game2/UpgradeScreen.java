/*
 * Shows the stat-upgrade page: spendable points, one boxed value per stat, and a scrollable list
 * of the player's attribute entries with equipment bonuses added in. Key presses and taps choose a
 * stat row. The upgrade panel then opens a confirmation, or an amount prompt when more than one
 * point is available, and each confirmed choice goes to the server through NetClient.sendUpgrade.
 * The panel ids given in the constructor are the ids that onAction switches on. selectedRow is
 * shared by painting, input, touch and the preview text in formatStat.
 */
package game2;

public final class UpgradeScreen extends TabPage
{
    /**
     * Set to a quarter of the panel width; paint and handleTouch use it for the same horizontal
     * offsets, so stat boxes and their hit areas line up.
     */
    private int listPadding;
    private int arrowOffset;
    /**
     * Text for the detail-mode info popup; layout appends one "name: value" line per shown entry
     * and never clears it first.
     */
    private String infoText;
    private ScrollPanel scrollPanel;
    private Panel upgradePanel;
    private Panel allPanel;
    private Panel maxPanel;
    /**
     * Kept after the prompt closes, because actions 3 and 1 both read the typed amount from its
     * input field.
     */
    private DialogBox amountDialog;
    private Panel amountPanel;
    /**
     * Rows 0 to statNames.length-1 are stats; the value 4 is treated as "the entry list is
     * focused" by paint, update and handleInput.
     */
    private int selectedRow;
    /**
     * Scroll limit for the entry list in pixels. handleInput checks whether it is positive to
     * decide if the list can be reached by key.
     */
    private int scrollMax;
    /**
     * Key-driven scroll position of the entry list; it can briefly go below zero when scrolling up
     * past the top.
     */
    private int scrollY;
    /**
     * Frames left to show the touch highlight; handleTouch sets it to 10 and update counts it
     * down.
     */
    private int highlightTicks;
    private int rowHeight;
    /**
     * Difference from the base row height of 20: 0 by default, 2 on touch, -2 on narrow screens.
     */
    private int rowOffset;
    
    /**
     * Picks row sizes for the input style and screen, creates the panels, then lays out.
     */
    public UpgradeScreen(final String title) {
        this.rowHeight = 20;
        this.rowOffset = 0;
        this.arrowOffset = 30;
        this.highlightTicks = 0;
        this.infoText = "";
        super.mode = 2;
        super.title = title;
        if (GameState.touch) {
            this.rowHeight = 22;
        }
        // Checked after the touch case, so a screen 200 or narrower gets 18 even on touch.
        if (GameState.screenWidth <= 200) {
            this.rowHeight = 18;
        }
        this.rowOffset = this.rowHeight - 20;
        this.contentX = super.baseX + TabPage.margin + TabPage.spacing * 3;
        this.contentY = GameState.screenHeight / 5 + TabPage.margin;
        this.listPadding = TabPage.panelWidth / 4;
        // Each panel's number is the id passed to onAction: -1 back, 0 upgrade, 3 check typed
        // amount, 1 send typed amount, 2 send one point.
        super.backButton = new Panel(Constants.backLabel, -1, this);
        if (GameState.touch) {
            super.backButton.label = Constants.compactBackLabel;
        }
        this.upgradePanel = new Panel(Constants.upgradeLabel, 0, this);
        this.allPanel = new Panel(Constants.confirmLabel, 3, this);
        this.amountPanel = new Panel(Constants.confirmLabel, 1, this);
        this.maxPanel = new Panel(Constants.confirmLabel, 2, this);
        this.layout();
    }
    
    /**
     * Sizes the entry-list scroll area under the stat rows, sets up focus, and in detail mode
     * builds the info text.
     */
    public final void layout() {
        // Top of the list: header line plus 2, then one rowHeight per stat, matching listTop plus
        // the row block in paint.
        final int y = this.contentY + 4 + GameState.lineHeight + this.rowHeight * Constants.statNames.length + 2;
        final int h = TabPage.panelHeight - (GameState.lineHeight + 2 + this.rowHeight * Constants.statNames.length);
        // Content height minus visible height plus 5; for example 12 entries at lineHeight 15 in a
        // 150 high area gives 180 - 150 + 5 = 35.
        this.scrollMax = Effects.player.entries.length * GameState.lineHeight - h + 5;
        this.scrollPanel = new ScrollPanel(this.contentX, y, TabPage.panelWidth, h, 0, 0, this.scrollMax);
        // A positive listWidth moves the list into a separate side area, so the view and content
        // height are set to fit that area.
        if (TabPage.listWidth > 0) {
            this.scrollPanel.viewX = TabPage.listX;
            this.scrollPanel.viewY = TabPage.listY + TabPage.margin;
            this.scrollPanel.viewWidth = TabPage.listWidth;
            this.scrollPanel.viewHeight = TabPage.panelHeight - TabPage.margin;
            this.scrollPanel.contentHeight = Effects.player.entries.length * GameState.lineHeight - this.listHeight + TabPage.margin + 10;
        }
        // Clamped only after the ScrollPanel has been built, so the panel gets the raw value and
        // only later users see the clamped one.
        if (this.scrollMax < 0) {
            this.scrollMax = 0;
        }
        GameScreen.scroller.setRange(0, this.scrollPanel.contentHeight, 0, 0);
        // Only for key input: back is the default button, and upgrade is focused only while points
        // remain.
        if (!GameState.touch) {
            super.defaultButton = super.backButton;
            if (Player.statPoints > 0) {
                super.focusButton = this.upgradePanel;
            }
        }
        this.highlightTicks = 0;
        super.layout();
        if (GameState.detailMode) {
            for (int i = 0; i < Effects.player.entries.length; ++i) {
                final StatEntry se;
                // Entry ids 23 to 26 are left out here, the same rule paint uses for the list.
                if ((se = Effects.player.entries[i]).id < 23 || se.id > 26) {
                    this.infoText = new StringBuffer(String.valueOf(this.infoText)).append(Attributes.names[se.id]).append(": ").append(Attributes.format(Attributes.formats[se.id], se.value)).append("\n").toString();
                }
            }
        }
    }
    
    @Override
    public final void reset() {
        // Input state 0 leaves row selection, and the cursor goes back to the first stat.
        TabPage.inputState = 0;
        this.selectedRow = 0;
        super.reset();
    }
    
    /**
     * Handles panel activations. Some ids open a dialog whose confirm panel calls back in with
     * another id, so one upgrade takes two steps.
     */
    @Override
    public final void onAction(final int id, final int param) {
        switch (id) {
            case -1: {
                this.reset();
                break;
            }
            case 0: {
                // With exactly one point, no amount is asked; the dialog previews one point and
                // confirms through maxPanel (id 2).
                if (Player.statPoints == 1) {
                    GameState.showDialog(new StringBuffer(String.valueOf(Constants.singleUpgradePrompt)).append(Constants.statNames[this.selectedRow]).append(Constants.effectSeparator).append(this.formatStat(1)).toString(), this.maxPanel);
                    break;
                }
                // With several points, a text prompt asks for the amount; confirming goes to
                // allPanel (id 3) for checking.
                if (Player.statPoints > 0) {
                    (this.amountDialog = new DialogBox()).showTextInput(new StringBuffer(String.valueOf(Constants.amountPrompt)).append(Constants.statNames[this.selectedRow]).append(" (").append(Constants.availableLabel).append(Player.statPoints).append(") ").toString(), this.allPanel, true, Constants.amountHint);
                    // Registering it as the active dialog also pauses the highlight countdown in
                    // update.
                    GameState.activeDialog = this.amountDialog;
                    break;
                }
                break;
            }
            case 1: {
                short amount = 0;
                try {
                    // Text that is not a number, or is outside the short range, throws; the catch
                    // leaves amount at 0 and it is rejected below.
                    amount = Short.parseShort(this.amountDialog.input.getText());
                }
                catch (Exception ex) {}
                if (amount < 1) {
                    // Returns rather than breaking, so super.onAction is not called for a rejected
                    // amount.
                    return;
                }
                // Checked again here because points may have changed since the amount was checked
                // in case 3.
                if (amount > Player.statPoints) {
                    GameState.showToast(new StringBuffer(String.valueOf(Constants.amountTooHighMessage)).append(Player.statPoints).toString());
                    break;
                }
                // The first byte is fixed at 0, then the stat row and the point count.
                NetClient.get().sendUpgrade((byte)0, (byte)this.selectedRow, amount);
                GameState.refreshState();
                // Reaching this upgrade at tutorial step (7, 6) moves the tutorial on and advances
                // it.
                if (Effects.tutorial.atStep(7, 6)) {
                    ++Effects.tutorial.stage;
                    Effects.tutorial.advance();
                    break;
                }
                break;
            }
            case 2: {
                // Single-point upgrade from the one-point dialog; the tutorial stage is raised but
                // advance is not called here.
                NetClient.get().sendUpgrade((byte)0, (byte)this.selectedRow, (short)1);
                if (Effects.tutorial.atStep(7, 6)) {
                    ++Effects.tutorial.stage;
                }
                GameState.refreshState();
                break;
            }
            // Checks the typed amount, then shows a preview for that many points that confirms
            // through amountPanel (id 1). Nothing is sent yet.
            case 3: {
                short amount = 0;
                try {
                    amount = Short.parseShort(this.amountDialog.input.getText());
                }
                catch (Exception ex) {}
                if (amount < 1) {
                    return;
                }
                if (amount > Player.statPoints) {
                    GameState.showToast(new StringBuffer(String.valueOf(Constants.amountTooHighMessage)).append(Player.statPoints).toString());
                    break;
                }
                GameState.showDialog(new StringBuffer(String.valueOf(amount)).append(Constants.multiUpgradePrompt).append(Constants.statNames[this.selectedRow]).append(Constants.effectSeparator).append(this.formatStat(amount)).toString(), this.amountPanel);
                break;
            }
        }
        super.onAction(id, param);
    }
    
    /**
     * Draws the points line, the stat rows, then the entry list clipped and shifted by the shared
     * scroller offset.
     */
    @Override
    public final void paint(final ScaledGraphics g) {
        final int top = this.contentY + 4;
        int x = this.contentX + 4;
        Font.standard.drawString(g, new StringBuffer(String.valueOf(Constants.pointsLabel)).append(Player.statPoints).toString(), x, top, 0, false);
        int listTop = top + (GameState.lineHeight + 2);
        for (int i = 0; i < Constants.statNames.length; ++i) {
            // Same x for every row: padding minus a quarter of it, plus the arrow offset.
            final int boxX = this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset;
            final int rowY = listTop + this.rowHeight * i + this.rowOffset;
            // Frame style draws a panel box; otherwise sprite 12 is cut to the row-scaled size
            // (24x13 plus rowOffset).
            if (GameState.frameStyle) {
                TabPage.drawPanel(g, boxX + 2 - this.rowOffset / 2, rowY - 1 - this.rowOffset / 2, 24 + this.rowOffset, 13 + this.rowOffset, 4);
            }
            else {
                g.drawRegion(TabPage.sprites[12], 0, 0, 24 + this.rowOffset, 13 + this.rowOffset, 0, boxX + 2 - this.rowOffset / 2, rowY - 1 - this.rowOffset / 2, 0);
            }
            // Label x moves left from the box by the arrow offset and half the padding, and 4 more
            // in detail mode.
            Font.standard.drawString(g, Constants.statNames[i] + ":", boxX - this.rowOffset / 2 - this.arrowOffset - this.listPadding / 2 - (GameState.detailMode ? 4 : 0), rowY, 0, true);
            Font.standard.drawString(g, new StringBuffer(String.valueOf(Player.stats[0][i])).toString(), boxX + 14, rowY, 2, true);
            // Only positive values in the second stats row get a "+n" hint beside the box.
            if (Player.stats[1][i] > 0) {
                Font.hintFont.drawString(g, "+" + Player.stats[1][i], boxX + 26 + this.rowOffset, rowY, 0, false);
            }
        }
        g.setColor(TabPage.colors[3]);
        // The cursor box is skipped when the list is focused. On touch it shows only while
        // highlightTicks lasts, and only in row-selection mode.
        if (this.selectedRow != 4 && (this.highlightTicks > 0 || !GameState.touch) && TabPage.inputState == 1) {
            g.drawRectScaled(this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset + 2 - this.rowOffset / 2, listTop + this.rowHeight * this.selectedRow + this.rowOffset / 2 - 1, 24 + this.rowOffset, 13 + this.rowOffset);
        }
        // Start of the list, directly below the last stat row.
        int scaledY = listTop + this.rowHeight * Constants.statNames.length;
        if (TabPage.listWidth > 0) {
            Font.standard.drawString(g, Constants.statsTitle, TabPage.listX + TabPage.listWidth / 2, TabPage.listY + TabPage.margin / 4, 2, false);
        }
        if (TabPage.listWidth > 0) {
            GameState.resetClip(g);
            g.setClipScaled(TabPage.listX, TabPage.listY + TabPage.margin + 4, TabPage.listWidth, this.listHeight - TabPage.margin - 6);
            g.translateScaled(TabPage.listX, TabPage.listY + TabPage.margin);
            // In the side-list layout, drawing restarts at (4,4) inside the translated origin.
            scaledY = (x = 4);
            g.translateScaled(0, -GameScreen.scroller.offset);
        }
        else {
            // Up and down arrows show only when the list is focused and there is room to scroll
            // that way; frame % 3 makes them bob by up to 2 pixels.
            if (!GameState.detailMode && this.selectedRow == 4) {
                if (GameScreen.scroller.offset > 0) {
                    g.drawRegion(TabPage.sprites[7], 0, 0, 13, 8, 0, this.contentX + TabPage.panelWidth - 16, scaledY - 2 + GameState.frame % 3, 0);
                }
                if (GameScreen.scroller.offset < GameScreen.scroller.maxOffset) {
                    g.drawRegion(TabPage.sprites[7], 0, 8, 13, 8, 0, this.contentX + TabPage.panelWidth - 16, this.contentY + TabPage.panelHeight - 10 - GameState.frame % 3, 0);
                }
            }
            if (!GameState.detailMode) {
                // The clip starts 5 pixels above the list and ends 3 pixels below the panel
                // bottom, so lines scrolled past it are hidden.
                g.setClipScaled(this.contentX, scaledY - 5, TabPage.panelWidth, this.contentY + TabPage.panelHeight - scaledY + 3);
                g.translateScaled(0, -GameScreen.scroller.offset);
            }
        }
        // Detail mode draws only a title here; the values are shown through the info popup
        // instead.
        if (!GameState.detailMode) {
            for (int j = 0; j < Effects.player.entries.length; ++j) {
                final StatEntry statEntry;
                if ((statEntry = Effects.player.entries[j]).id < 23 || statEntry.id > 26) {
                    final Font font = TabPage.getFont(Attributes.fontStyles[statEntry.id]);
                    final String line = Attributes.names[statEntry.id] + ": " + Attributes.format(Attributes.formats[statEntry.id], statEntry.value);
                    font.drawString(g, line, x, scaledY, 0, true);
                    // Adds the values of every mod on every equipped item whose id matches this
                    // entry; the items are cast to Equipment.
                    int bonus = 0;
                    if (Effects.player.equipment != null) {
                        for (int k = 0; k < Effects.player.equipment.size(); ++k) {
                            final Equipment equipment;
                            if ((equipment = (Equipment) Effects.player.equipment.get(k)).mods != null) {
                                for (int l = 0; l < equipment.mods.length; ++l) {
                                    if (statEntry.id == equipment.mods[l].id) {
                                        bonus += equipment.mods[l].value;
                                    }
                                }
                            }
                        }
                    }
                    // A zero total draws nothing. A negative total is formatted with its own sign
                    // and drawn in the negative font.
                    if (bonus != 0) {
                        Font bonusFont = Font.standard;
                        String s;
                        if (bonus > 0) {
                            s = " +" + Attributes.format(Attributes.formats[statEntry.id], bonus);
                        }
                        else {
                            s = " " + Attributes.format(Attributes.formats[statEntry.id], bonus);
                            bonusFont = Font.negative;
                        }
                        // The width is measured in the standard font even when the entry line used
                        // another font.
                        final int textWidth = Font.standard.stringWidth(line);
                        bonusFont.drawString(g, " " + s, x + textWidth, scaledY, 0, true);
                    }
                    scaledY += GameState.lineHeight;
                }
            }
        }
        else {
            Font.standard.drawString(g, Constants.statsTitle, x + TabPage.panelWidth / 2, scaledY - GameState.lineHeight / 2, 2, true);
        }
    }
    
    /**
     * Per-frame step: scroll sync, focus upkeep, highlight countdown.
     */
    @Override
    public final void update() {
        if (GameState.touch) {
            // On touch, the scroll panel is rebuilt each frame and the shared scroller follows its
            // maxScroll value.
            this.scrollPanel.reset();
            this.scrollPanel.layout();
            GameScreen.scroller.offset = this.scrollPanel.maxScroll;
        }
        else {
            GameScreen.scroller.update();
        }
        if (!GameState.touch) {
            // Upgrade focus is kept only while points remain and a stat row, not the list, is
            // selected; otherwise focus is cleared.
            if (Player.statPoints > 0 && this.selectedRow != 4) {
                if (super.focusButton == null) {
                    super.focusButton = this.upgradePanel;
                }
            }
            else if (super.focusButton != null) {
                super.focusButton = null;
            }
        }
        // The countdown stops while a dialog is open, so the highlight is still shown when it
        // closes.
        if (this.highlightTicks > 0 && GameState.activeDialog == null) {
            --this.highlightTicks;
        }
    }
    
    /**
     * Handles keys only in row-selection mode (inputState 1); row 4 scrolls the list, other rows
     * move the selection.
     */
    @Override
    public final void handleInput() {
        if (TabPage.inputState == 1) {
            if (this.selectedRow == 4) {
                // In detail mode, selecting the list pops up the info text and moves the selection
                // back to the last stat.
                if (GameState.detailMode) {
                    this.selectedRow = 3;
                    GameState.showInfo(this.infoText, Constants.statsTitle);
                }
                else if (GameState.keys[2]) {
                    this.scrollY -= GameState.lineHeight;
                    if (this.scrollY < 0) {
                        this.selectedRow = 3;
                    }
                    GameState.releaseKey(2);
                    GameScreen.scroller.scrollTo(0, this.scrollY);
                }
                else if (GameState.keys[8]) {
                    this.scrollY += GameState.lineHeight;
                    // Key 8 scrolls down, clamped to scrollMax.
                    if (this.scrollY > this.scrollMax) {
                        this.scrollY = this.scrollMax;
                    }
                    GameState.releaseKey(8);
                    GameScreen.scroller.scrollTo(0, this.scrollY);
                }
            }
            else {
                if (GameState.keys[2]) {
                    --this.selectedRow;
                    GameState.releaseKey(2);
                }
                else if (GameState.keys[8]) {
                    ++this.selectedRow;
                    GameState.releaseKey(8);
                }
                else if (GameState.keys[4] || GameState.keys[6]) {
                    // Keys 4 and 6 leave row selection by setting inputState to 0.
                    TabPage.inputState = 0;
                    GameState.releaseKey(4);
                    GameState.releaseKey(6);
                }
                // The list row, one past the last stat, can be reached only when there is
                // something to scroll.
                int scrollBound = Constants.statNames.length - 1;
                if (this.scrollMax > 0) {
                    ++scrollBound;
                }
                this.selectedRow = Images.wrap(this.selectedRow, scrollBound, false);
                // Moving among stat rows resets the list scroll, so entering the list starts at
                // the top.
                this.scrollY = 0;
            }
        }
        super.handleInput();
    }
    
    /**
     * A tap on one of the four stat boxes selects it, presses upgrade, and starts the 10-frame
     * highlight.
     */
    @Override
    public final void handleTouch() {
        if (GameState.clicked) {
            for (int i = 0; i < 4; ++i) {
                final int boxX = this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset;
                // Same row y as paint (contentY + 4 + lineHeight + 2), plus rowOffset.
                final int rowY = this.contentY + GameState.lineHeight + 4 + this.rowHeight * i + this.rowOffset + 2;
                // The hit area is 4 pixels wider and 4 taller on each side than the drawn 24x13
                // box, and grows with rowOffset.
                if (GameState.hit(boxX - 2 - this.rowOffset / 2, rowY - 5 - this.rowOffset / 2, 32 + this.rowOffset, 21 + this.rowOffset)) {
                    this.selectedRow = i;
                    this.upgradePanel.activate();
                    // Clearing clicked consumes the tap, so super.handleTouch does not act on it
                    // again.
                    GameState.clicked = false;
                    this.highlightTicks = 10;
                    break;
                }
            }
        }
        super.handleTouch();
    }
    
    /**
     * Builds the preview for spending points on the selected stat; each line starts with a newline
     * so it can follow the dialog prompt directly.
     */
    private String formatStat(final int points) {
        String text = "";
        switch (this.selectedRow) {
            case 0: {
                text = String.valueOf(text) + "\n" + Constants.stat0MainLabel + formatAmount(2, points);
                text = String.valueOf(text) + "\n" + Constants.stat0SubLabel + formatAmount(20, points);
                // Class ids 0 and 1 get two extra flat lines of 4 per point; other classes get
                // only the two percentage lines.
                if (Effects.player.classId == 0) {
                    text = String.valueOf(text) + "\n" + Constants.sharedBonusLabel + "+" + points * 4;
                    text = String.valueOf(text) + "\n" + Constants.stat0Level0Label + "+" + points * 4;
                    break;
                }
                if (Effects.player.classId == 1) {
                    text = String.valueOf(text) + "\n" + Constants.sharedBonusLabel + "+" + points * 4;
                    text = String.valueOf(text) + "\n" + Constants.stat0Level1Label + "+" + points * 4;
                    break;
                }
                break;
            }
            case 1: {
                text = String.valueOf(text) + "\n" + Constants.stat1MainLabel + formatAmount(2, points);
                text = String.valueOf(text) + "\n" + Constants.stat1SubLabel + formatAmount(10, points);
                // Class ids 3 and 1 use 22 per point here; other classes fall through to 20.
                if (Effects.player.classId == 3) {
                    text = String.valueOf(text) + "\n" + Constants.stat1SubLabel + "+" + points * 22;
                    break;
                }
                if (Effects.player.classId == 1) {
                    text = String.valueOf(text) + "\n" + Constants.stat1SubLabel + "+" + points * 22;
                    break;
                }
                text = String.valueOf(text) + "\n" + Constants.stat1SubLabel + "+" + points * 20;
                break;
            }
            case 2: {
                text = String.valueOf(text) + "\n" + Constants.stat2MainLabel + formatAmount(2, points);
                // Class 0 uses 320 per point and class 2 uses 310 plus a flat 1; the other classes
                // reach the 300-per-point line.
                if (Effects.player.classId == 0) {
                    text = String.valueOf(text) + "\n" + Constants.stat2SubLabel + "+" + points * 320;
                    break;
                }
                if (Effects.player.classId == 2) {
                    text = String.valueOf(text) + "\n" + Constants.stat2SubLabel + "+" + points * 310;
                    text = String.valueOf(text) + "\n" + Constants.flatBonusLabel + "+" + points * 1;
                    break;
                }
                text = String.valueOf(text) + "\n" + Constants.stat2SubLabel + "+" + points * 300;
                if (Effects.player.classId == 2) {
                    text = String.valueOf(text) + "\n" + Constants.stat2Level2Label + formatAmount(5, points);
                    break;
                }
                break;
            }
            case 3: {
                text = String.valueOf(text) + "\n" + Constants.stat3MainLabel + formatAmount(2, points);
                // Classes 2 and 3 get five extra lines; for example 3 points shows +33, +12, +12,
                // then formatAmount(18, 3) = 54 → "+0.54%" twice.
                if (Effects.player.classId == 2) {
                    text = String.valueOf(text) + "\n" + Constants.flatBonusLabel + "+" + points * 11;
                    text = String.valueOf(text) + "\n" + Constants.sharedBonusLabel + "+" + points * 4;
                    text = String.valueOf(text) + "\n" + Constants.stat3Level2Label + "+" + points * 4;
                    text = String.valueOf(text) + "\n" + Constants.sharedBonusLabel + formatAmount(18, points);
                    text = String.valueOf(text) + "\n" + Constants.stat3Level2Label + formatAmount(18, points);
                    break;
                }
                if (Effects.player.classId == 3) {
                    text = String.valueOf(text) + "\n" + Constants.flatBonusLabel + "+" + points * 11;
                    text = String.valueOf(text) + "\n" + Constants.sharedBonusLabel + "+" + points * 4;
                    text = String.valueOf(text) + "\n" + Constants.stat3Level3Label + "+" + points * 4;
                    text = String.valueOf(text) + "\n" + Constants.sharedBonusLabel + formatAmount(18, points);
                    text = String.valueOf(text) + "\n" + Constants.stat3Level3Label + formatAmount(18, points);
                    break;
                }
                text = String.valueOf(text) + "\n" + Constants.flatBonusLabel + "+" + points * 10;
                break;
            }
        }
        return text;
    }
    
    /**
     * Treats perPoint*points as hundredths of a percent and prints it without floating point.
     */
    private static String formatAmount(final int perPoint, final int points) {
        final int total = perPoint * points;
        String text;
        // Whole percent, for example 2*50 = 100 → "+1%".
        if (total % 100 == 0) {
            text = "+" + total / 100 + "%";
        }
        else if (total % 10 == 0) {
            // One decimal, for example 20*3 = 60 → "+0.6%".
            text = "+" + total / 100 + "." + total % 100 / 10 + "%";
        }
        else {
            // Two decimals, for example 18*7 = 126 → "+1.26%", and 105 gives "+1.05%".
            text = "+" + total / 100 + "." + total % 100 / 10 + total % 10 + "%";
        }
        return text;
    }
}
