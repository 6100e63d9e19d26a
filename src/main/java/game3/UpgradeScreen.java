/*
 * Shows the player's attribute rows with their levels and unspent points above a list of derived
 * stats, and lets the player spend points on the selected row. layout sizes the stats scroll area
 * from the stat count and sets the soft keys. paint draws the rows, the highlight and the stats
 * with equipment bonuses. handleInput and handleTouch move the selection, and tick keeps scrolling
 * and the right soft key in step. Spending runs through handleCommand, where buildDetails and
 * formatPercent write the preview text for the confirmation popups.
 */
package game3;

public final class UpgradeScreen extends TabPage
{
    /**
     * Base row height. rowPadding holds how far the row height chosen for the device differs from
     * this value.
     */
    private static final int ROW_HEIGHT = 20;
    /**
     * Index of the selected attribute row. handleInput and paint treat the value 4 as focus on the
     * stats list below the rows, not as a row.
     */
    private int selected;
    private Button primaryAction;  //Upgrade soft key
    private Button singleAction;   //Confirm popup
    private Button bulkAction;     //Confirm popup
    private Button promptAction;   //Get amount popup
    private int indent;

    /**
     * handleTouch sets this to 10. While it is positive on touch devices the row highlight is
     * drawn.
     */
    private int pendingFrames = 0; //Countdown after a touch selection
    /**
     * Kept after the upgrade command so that both the OK step and the later bulk confirmation read
     * the same text field.
     */
    private PopupDialog prompt;
    private ScrollBar scrollBar;
    /**
     * Compact-mode text of the shown stats, one "Name: Value" line each. It is shown as a hint
     * when the stats area is selected.
     */
    private String details;
    /**
     * Furthest key-driven scroll offset of the stats list in pixels. layout cuts it to 0 when the
     * list fits.
     */
    private int scrollMax;
    /**
     * rowPadding is rowHeight minus 20: 2 on touch, -2 on short screens, else 0. It grows or
     * shrinks each row box. scrollOffset is the keypad scroll position, and colOffset moves the
     * level column right.
     */
    private int rowPadding, scrollOffset, colOffset;
    private int rowHeight = ROW_HEIGHT;

    public UpgradeScreen(String title)
    {
        details = ""; rowPadding = 0; colOffset = 30;
        this.layoutMode = 2;
        this.title = title;
        // The height check runs last, so a screen 200 pixels tall or less gets 18 even on touch.
        if (Game.touch) rowHeight = 22;
        if (Game.screenHeight <= 200) rowHeight = 18;
        rowPadding = rowHeight - ROW_HEIGHT;
        this.contentX = baseX + headerHeight + borderWidth*3;
        this.contentY = Game.screenHeight / 5 + headerHeight;
        // A quarter of the content width, used to place the level column and its boxes.
        indent = contentWidth / 4;

        // Row height is already fixed here, so layout sizes the scroll area from it.
        layout();
        backSoftKey = new Button(Constants.backLabel, -1, this);
        if (Game.touch) backSoftKey.width = Constants.backKeyTouchWidth;
        // The ids given here send presses to handleCommand: 0 upgrade, 3 amount OK, 1 bulk
        // confirm, 2 one-point confirm, -1 back.
        primaryAction = new Button(Constants.upgradeLabel, 0, this);
        promptAction = new Button(Constants.okLabel, 3, this);
        bulkAction = new Button(Constants.okLabel, 1, this);
        singleAction = new Button(Constants.okLabel, 2, this);
    }

    public final void layout()
    {
        //Scrollbar
        int scrollY = contentY + 4 + Game.lineHeight + rowHeight * Constants.attributeNames.length + 2;
        // The scroll area takes the height left under the points line and the attribute rows.
        int scrollH = contentHeight - (Game.lineHeight + 2 + rowHeight * Constants.attributeNames.length);
        // Example: 10 stats at lineHeight 12 in a 100-pixel area gives 120 - 100 + 5 = 25. A short
        // list goes negative and is cut to 0 below, after the ScrollBar has received the raw
        // value.
        scrollMax = Globals.player.stats.length * Game.lineHeight - scrollH + 5;
        scrollBar = new ScrollBar(contentX, scrollY, contentWidth, scrollH, 0, 0, scrollMax);
        // With a side panel the stats are drawn there, so the bar's position, size and range
        // follow the panel.
        if (panelWidth > 0)
        {
            scrollBar.x = panelX;
            scrollBar.y = panelY + headerHeight;
            scrollBar.width = panelWidth;
            scrollBar.height = contentHeight - headerHeight;
            scrollBar.range = Globals.player.stats.length * Game.lineHeight - panelHeight + headerHeight + 10;
        }
        if (scrollMax < 0) scrollMax = 0;
        // The shared scroller is bounded by the bar's range, which in panel mode is computed apart
        // from scrollMax.
        Screen.scroll.setBounds(0, scrollBar.range, 0, 0);
        // On keypad devices the soft keys carry the actions. The upgrade key is offered only while
        // points remain.
        if (!Game.touch)
        {
            leftCommand = backSoftKey;
            if (PlayerState.statPoints > 0) rightCommand = primaryAction;
        }
        // Clears any touch highlight left from before.
        pendingFrames = 0;

        super.layout();
        // Compact mode draws no list, so the stats are joined into text for a hint. Stat ids 23 to
        // 26 are skipped, as in paint.
        if (Game.compactMode)
        {
            for (int i=0;i<Globals.player.stats.length;++i)
            {
                StatBonus statBonus = Globals.player.stats[i];
                if (statBonus.statId >= 23 &&
                    statBonus.statId <= 26) continue;
                details = details + Attributes.statNames[statBonus.statId] + ": " + //Name: Value
                    Attributes.formatStat(Attributes.statUnits[statBonus.statId], statBonus.value) + "\n";
            }
        }
    }

    public final void reset()
    {
        // Leaves focus mode and puts the selection back on the first row before the base reset.
        inputMode = 0;
        selected = 0;
        super.reset();
    }

    /**
     * Upgrade flow: id 0 opens the one-point confirmation (id 2) or the amount prompt (id 3). Id 3
     * checks the amount and opens the bulk confirmation (id 1), which parses the same field again
     * before it sends the request.
     */
    public final void handleCommand(int id, int param)
    {
        switch (id)
        {
            case -1: reset(); break;
            case 0:  //Upgrade
                // With exactly one point there is no amount to ask for, so the confirmation
                // previews one point.
                if (PlayerState.statPoints == 1)
                     Game.openPrompt(Constants.confirmUpgradePrefix + Constants.attributeNames[selected] + Constants.upgradeEffectsText + buildDetails(1), singleAction);
                else if (PlayerState.statPoints > 0)
                {
                    prompt = new PopupDialog();
                    prompt.showMessage(Constants.upgradeAmountPrefix + Constants.attributeNames[selected] + " (" + Constants.availablePointsText + PlayerState.statPoints + ") ", promptAction, true, Constants.amountPromptHint);
                    Game.dialog = prompt;
                }
                break;
            case 1: //Bulk upgrade
            {
                short count = 0;
                // Text that is not a number, or a number outside the short range, throws and
                // becomes 0, which the next line rejects.
                try { count = Short.parseShort(prompt.input.getText()); } catch (Exception ex) { count = 0; }
                // Returns instead of breaking, so super.handleCommand is skipped for an amount
                // below 1.
                if (count < 1) { return; }
                // Repeats the prompt's check at confirm time against the current point count.
                if (count > PlayerState.statPoints)
                {
                    Game.showToast(Constants.notEnoughPointsText + PlayerState.statPoints);
                    break;
                }
                // The first byte is always 0 here; the attribute index is the selected row.
                Requests.getInstance().requestUpgrade((byte) 0, (byte) selected, count);
                Game.refreshHud();
                // If the tutorial is waiting at this step, an upgrade moves it on by one and saves
                // it.
                if (Globals.tutorial.isStep(7, 6))
                {
                    Globals.tutorial.stepIndex++;
                    Globals.tutorial.commit();
                }
                break;
            }
            case 2:
                Requests.getInstance().requestUpgrade((byte) 0, (byte) selected, (short) 1);
                if (Globals.tutorial.isStep(7, 6)) { Globals.tutorial.stepIndex++; Globals.tutorial.commit(); }
                Game.refreshHud();
                break;
            case 3: //Bulk prompt
            {
                 short count = 0;
                 try { count = Short.parseShort(prompt.input.getText()); } catch (Exception ex) { count = 0; }
                 if (count < 1) { return; }
                 if (count > PlayerState.statPoints)
                 {
                     Game.showToast(Constants.notEnoughPointsText + PlayerState.statPoints);
                     break;
                 }
                 // Example: entering 5 on row 0 shows "5", the confirm text, the attribute name
                 // and the preview from buildDetails(5).
                 Game.openPrompt(count + Constants.confirmBulkText + Constants.attributeNames[selected] + Constants.upgradeEffectsText + buildDetails(count), bulkAction);
                 break;
            }
        }
        // Base handling runs for every id except the early returns above.
        super.handleCommand(id, param);
    }

    public final void paint(ScaledGraphics g)
    {
        int sy = contentY + 4;
        int sx = contentX + 4;
        //Points
        Font.header.drawString(g, Constants.pointsLabel + PlayerState.statPoints, sx, sy, 0, false);
        sy += Game.lineHeight + 2;
        //Upgrade rows
        for (int i = 0; i < Constants.attributeNames.length; i++)
        {
            // Every row's box shares one x, derived from indent and colOffset.
            int ix = contentX + indent - (indent/4) + colOffset;
            int iy = sy + i * rowHeight + rowPadding;
            // Both branches draw a box of 24+rowPadding by 13+rowPadding, moved up and left by
            // half the padding so it stays centred.
            if (Game.boxMode)
                drawBox(g, ix + 2 - (rowPadding/2), iy - 1 - (rowPadding/2), 24 + rowPadding, 13 + rowPadding, 4);
            else g.drawRegion(sprites[12], 0, 0, 24 + rowPadding, 13 + rowPadding, 0, ix + 2 - (rowPadding/2), iy - 1 - (rowPadding/2), 0);
            //Name
            Font.normal.drawString(g, Constants.attributeNames[i] + ":", ix - (rowPadding/2) - colOffset - (indent/2) - (Game.compactMode ? 4 : 0), iy, 0, true);
            //Level
            Font.normal.drawString(g, PlayerState.statValues[0][i] + "", ix + 14, iy, 2, true);
            // The second row of statValues is shown as a small "+n" after the level, only when it
            // is positive.
            if (PlayerState.statValues[1][i] > 0)
                Font.small.drawString(g, "+" + PlayerState.statValues[1][i], ix + 26 + rowPadding, iy, 0, false);
        }
        g.setColor(colors[3]);
        // Highlight only for attribute rows in focus mode. On touch it shows only while
        // pendingFrames counts down.
        if (selected != 4 && (pendingFrames > 0 || !Game.touch) && inputMode == 1)
            g.drawThickRect(contentX + indent - (indent/4) + colOffset + 2 - (rowPadding/2), sy + selected * rowHeight + (rowPadding/2) - 1, 24 + rowPadding, 13 + rowPadding);
        // sy now marks the top of the stats area.
        sy += rowHeight * Constants.attributeNames.length;

        //Stats title
        if (panelWidth > 0) Font.normal.drawString(g, Constants.statsTitle, panelX + panelWidth/2, panelY + headerHeight/4, 2, false);

        // Panel mode clips below the panel header and moves the origin so that stats start at
        // panel-local (4,4) and scroll with the shared offset.
        if (panelWidth > 0)
        {
            Game.prepareGraphics(g);
            g.setClipRect(panelX, panelY + headerHeight + 4, panelWidth, panelHeight - headerHeight - 6);
            g.translate(panelX, panelY + headerHeight);
            g.translate(0, -Screen.scroll.offset);
            sx = 4; sy = 4;
        }
        else
        {
            //Scroll arrows
            if (!Game.compactMode && selected == 4)
            {
                // The arrows bob by Game.tick % 3. The up arrow shows once scrolled and the down
                // arrow while the offset is below trackSize.
                if (Screen.scroll.offset > 0)
                g.drawRegion(sprites[7], 0, 0, 13, 8, 0, contentX + contentWidth - 16, sy - 2 + (Game.tick % 3), 0);
                if (Screen.scroll.offset < Screen.scroll.trackSize)
                g.drawRegion(sprites[7], 0, 8, 13, 8, 0, contentX + contentWidth - 16, contentY + contentHeight - 10 - (Game.tick % 3), 0);
            }

            //Stats
            if (!Game.compactMode)
            {
                // Clips to the area under the rows and shifts by the scroll offset so the list
                // moves inside it.
                g.setClipRect(contentX, sy - 5, contentWidth, contentY + contentHeight - sy + 3);
                g.translate(0, -Screen.scroll.offset);
            }
        }
        // Compact mode stops after the title; the stat text is reached through the details hint.
        if (Game.compactMode)
        {
            //Stats title
            Font.normal.drawString(g, Constants.statsTitle, sx + contentWidth/2, sy - Game.lineHeight/2, 2, true);
            return;
        }
        for (int i=0;i<Globals.player.stats.length;++i)
        {
            StatBonus statBonus = Globals.player.stats[i];
            if (statBonus.statId >= 23 &&
                statBonus.statId <= 26) continue;
            //Name: Value
            Font font = TabPage.getFont(Attributes.statFonts[statBonus.statId]);
            String statStr = Attributes.statNames[statBonus.statId] + ": " +
                    Attributes.formatStat(Attributes.statUnits[statBonus.statId], statBonus.value);
            font.drawString(g, statStr, sx, sy, 0, true);
            //Equipment bonuses
            int bonusSum = 0;
            // Adds up every equipped item's bonuses with the same stat id. For example, +3 and -1
            // give +2, drawn in the positive font.
            if (Globals.player.equipment != null)
            {
                for (int j=0;j<Globals.player.equipment.size();++j)
                {
                    Equipment item = (Equipment) Globals.player.equipment.get(j);
                    if (item.bonuses == null) continue;
                    for (int k=0;k<item.bonuses.length;++k)
                        if (statBonus.statId == item.bonuses[k].statId) bonusSum += item.bonuses[k].value;
                }
            }
            if (bonusSum != 0) //Append equip bonuses
            {
                int width = font.stringWidth(statStr);
                String bonusStr;
                Font bonusFont = Font.positive;
                if (bonusSum > 0)
                    bonusStr = " +" + Attributes.formatStat(Attributes.statUnits[statBonus.statId], bonusSum);
                else
                {
                    bonusFont = Font.negative;
                    bonusStr = " " + Attributes.formatStat(Attributes.statUnits[statBonus.statId], bonusSum);
                }
                // Placed right after the stat text by measuring its width in the stat's font.
                bonusFont.drawString(g, " " + bonusStr, sx + width, sy, 0, true);
            }

            sy += Game.lineHeight;
        }
    }

    public final void tick()
    {
        // On touch the scroll bar drives the shared offset. On keypad handleInput scrolls, and
        // clamp keeps the offset in bounds.
        if (Game.touch)
        {
            scrollBar.drag();
            scrollBar.recalculate();
            Screen.scroll.offset = scrollBar.clampedOffset;
        }
        else Screen.scroll.clamp();
        
        // The right soft key shows only when points remain and an attribute row, not the stats
        // list, is selected.
        if (!Game.touch)
        {
            if (PlayerState.statPoints > 0 && selected != 4)
            { if (rightCommand == null) rightCommand = primaryAction; }
            else
            { if (rightCommand != null) rightCommand = null; }
        }

        // The countdown stops while a dialog is open, so the highlight lasts through the upgrade
        // popup.
        if (pendingFrames > 0 && Game.dialog == null)
            pendingFrames--;
    }
    
    public final void handleInput()
    {
        // Focus mode 1 means moving inside the rows and list. Other modes are left to the base
        // class.
        if (inputMode == 1)
        {
            if (selected == 4)
            {
                // In compact mode the stats area cannot scroll, so entering it shows the details
                // hint and puts the selection back on row 3.
                if (Game.compactMode)
                {
                    selected = 3;
                    Game.showHint(details, Constants.statsTitle);
                }
                else if (Game.keys[2])
                {
                    // Scrolling above the top hands focus back to row 3. The next pass through the
                    // row branch resets scrollOffset to 0.
                    scrollOffset -= Game.lineHeight;
                    if (scrollOffset < 0) selected = 3;
                    Game.consumeKey(2);
                    Screen.scroll.scrollTo(0, scrollOffset);
                }
                else if (Game.keys[8])
                {
                    scrollOffset += Game.lineHeight;
                    if (scrollOffset > scrollMax) scrollOffset = scrollMax;
                    Game.consumeKey(8);
                    Screen.scroll.scrollTo(0, scrollOffset);
                }
            }
            else
            {
                if (Game.keys[2])
                {
                    selected--;
                    Game.consumeKey(2);
                }
                else if (Game.keys[8])
                {
                    selected++;
                    Game.consumeKey(8);
                }
                else if (Game.keys[4] || Game.keys[6])
                { inputMode = 0; Game.consumeKey(4); Game.consumeKey(6); }

                // Highest index passed to Util.clamp: the last row, or one more (the stats area)
                // only when the list can scroll.
                int sel = Constants.attributeNames.length - 1;
                if (scrollMax > 0) sel++;
                selected = Util.clamp(selected, sel, false);
                // Reset while on the rows, so keypad scrolling of the stats area starts from 0.
                scrollOffset = 0;
            }
        }
        super.handleInput();
    }

    public final void handleTouch()
    {
        if (Game.pointerClicked)
        {
            // Hit boxes are 8 pixels wider and taller than the drawn boxes, 4 on each side, at the
            // same y the rows are painted.
            for (int i=0;i<4;++i)
            {
                int ix = contentX + indent - (indent/4) + colOffset;
                int iy = contentY + Game.lineHeight + 4 + i * rowHeight + rowPadding + 2;

                if (Game.isPointerIn(ix - 2 - (rowPadding/2), iy - 5 - (rowPadding/2), 32 + rowPadding, 21 + rowPadding))
                {
                    selected = i;
                    // A tap both selects the row and fires the upgrade action. The highlight then
                    // shows for 10 frames.
                    primaryAction.activate();
                    // Cleared so the base touch handling does not act on the same tap.
                    Game.pointerClicked = false;
                    pendingFrames = 10;
                    break;
                }
            }
        }
        super.handleTouch();
    }
    
    /**
     * Builds preview lines for spending amount points on the selected row, which depend on class
     * type. Any other selection returns "". Example for row 0, amount 3, class 0: "+0.06%",
     * "+0.6%", "+12", "+12".
     */
    private String buildDetails(int amount)
    {
        String msg = "";
        switch (selected)
        {
            case 0:
                msg += "\n" + Constants.firstRowBonusLabel + formatPercent(2, amount);
                msg += "\n" + Constants.firstRowExtraLabel + formatPercent(20, amount);
                if (Globals.player.classType == 0)
                {
                    msg += "\n" + Constants.primaryPoolLabel + "+" + amount * 4;
                    msg += "\n" + Constants.warriorPoolLabel + "+" + amount * 4;
                }
                else if (Globals.player.classType == 1)
                {
                    msg += "\n" + Constants.primaryPoolLabel + "+" + amount * 4;
                    msg += "\n" + Constants.archerPoolLabel + "+" + amount * 4;
                }
                break;
            case 1:
                msg += "\n" + Constants.secondRowBonusLabel + formatPercent(2, amount);
                msg += "\n" + Constants.secondRowExtraLabel + formatPercent(10, amount);
                // Classes 3 and 1 get 22 per point; all others get 20.
                if      (Globals.player.classType == 3)
                    msg += "\n" + Constants.secondRowExtraLabel + "+" + amount * 22;
                else if (Globals.player.classType == 1)
                    msg += "\n" + Constants.secondRowExtraLabel + "+" + amount * 22;
                else
                    msg += "\n" + Constants.secondRowExtraLabel + "+" + amount * 20;
                break;
            case 2:
                msg += "\n" + Constants.thirdRowBonusLabel + formatPercent(2, amount);
                if      (Globals.player.classType == 0)
                    msg += "\n" + Constants.thirdRowExtraLabel + "+" + amount * 320;
                else if (Globals.player.classType == 2)
                {
                    msg += "\n" + Constants.thirdRowExtraLabel + "+" + amount * 310;
                    msg += "\n" + Constants.secondaryPoolLabel + "+" + amount;
                }
                else
                {
                    msg += "\n" + Constants.thirdRowExtraLabel + "+" + amount * 300;
                    if (Globals.player.classType == 2)
                        msg += "\n" + Constants.thirdRowClassLabel + formatPercent(5, amount);
                }
                break;
            case 3:
                msg += "\n" + Constants.fourthRowBonusLabel + formatPercent(2, amount);
                // Classes 2 and 3 get five lines; every other class gets one flat line.
                if (Globals.player.classType == 2)
                {
                    msg += "\n" + Constants.secondaryPoolLabel + "+" + amount * 11;
                    msg += "\n" + Constants.primaryPoolLabel + "+" + amount * 4;
                    msg += "\n" + Constants.magePoolLabel + "+" + amount * 4;
                    msg += "\n" + Constants.primaryPoolLabel + formatPercent(18, amount);
                    msg += "\n" + Constants.magePoolLabel + formatPercent(18, amount);
                }
                else if (Globals.player.classType == 3)
                {
                    msg += "\n" + Constants.secondaryPoolLabel + "+" + amount * 11;
                    msg += "\n" + Constants.primaryPoolLabel + "+" + amount * 4;
                    msg += "\n" + Constants.priestPoolLabel + "+" + amount * 4;
                    msg += "\n" + Constants.primaryPoolLabel + formatPercent(18, amount);
                    msg += "\n" + Constants.priestPoolLabel + formatPercent(18, amount);
                }
                else msg += "\n" + Constants.secondaryPoolLabel + "+" + amount * 10;
                break;
        }
        return msg;
    }

    /**
     * multiplier × amount is in hundredths of a percent, with trailing zero decimals dropped. For
     * example, 100 → "+1%", 250 → "+2.5%", 54 → "+0.54%", 205 → "+2.05%".
     */
    private static String formatPercent(int multiplier, int amount)
    {
        String suffix = null;
        int value = multiplier * amount;
        if (value % 100 == 0) suffix = "+" + value / 100 + "%";
        else if (value % 10 == 0) suffix = "+" + value / 100 + "." + value % 100 / 10 + "%";
        else suffix = "+" + value / 100 + "." + value % 100 / 10 + value % 10 + "%";
        return suffix;
    }
}
