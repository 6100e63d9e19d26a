/*
 * Draws a tab page where the player spends skill points on one of the skill rows and views a
 * scrollable list of stats with equipment bonuses. The constructor sizes the rows for the display
 * and calls layout, which works out the stats scroll range, fits the scroll bar and picks the
 * soft-key commands. Keys and taps change the selected row. The upgrade command goes through
 * handleAction, which either asks to confirm a single point or opens an amount dialog, checks the
 * amount, asks for confirmation and then sends the upgrade request. render reads the shared skill
 * levels and player stats every frame, and update keeps the upgrade command in step with the
 * points left.
 */
package game;

public final class SkillMenu extends TabPage {
	
	/**
	 * A quarter of the content width, used to place the column of level boxes in render and the
	 * hit areas in handleClick.
	 */
	private int columnOffset;
	/**
	 * Also indexes Constants.skillNames in the upgrade prompts and is sent as the skill index in
	 * upgradeSkill.
	 */
	private int selected; // Selected row, 4 is the stats list
	/**
	 * Pixels by which the stat lines overflow the area below the skill rows, floored at 0; when it
	 * is positive, the keys can move the selection onto the stats row.
	 */
	private int maxScroll;
	/**
	 * Key-driven pixel offset into the stats list; moving above 0 hands the selection back to row
	 * 3.
	 */
	private int scroll;
	/**
	 * 20 by default, 22 on touch screens and 18 when the screen is at most 200 tall; the height
	 * check runs second, so it wins.
	 */
	private int rowHeight = 20;
	/**
	 * rowHeight minus 20, so +2, -2 or 0; it grows the level boxes and shifts the rows.
	 */
	private int rowExtra = 0;
	private int columnGap = 30;
	private Command upgradeButton;
	private Command confirmAmountButton;
	private Command confirmOneButton;
	private Command amountButton;
	/**
	 * Frames that the tap highlight stays visible: set to 10 by a tap and counted down in update.
	 */
	private int clickTimer = 0;
	private DialogBox amountDialog;
	private ScrollBar scrollBar;
	/**
	 * Newline-separated stats summary built in layout for compact mode and shown by handleInput.
	 */
	private String statsText = "";
	
	
	
	public SkillMenu(String menuTitle) {
		kind = 2;
		header = menuTitle;
		if(Game.touchScreen == true) {
			rowHeight = 22;
		}
		if(Game.screenHeight <= 200) {
			rowHeight = 18;
		}
		rowExtra = rowHeight - 20;
		posX = baseX + TabPage.padding + TabPage.spacing * 3;
		posY = Game.screenHeight/5 + TabPage.padding;
		columnOffset = TabPage.contentWidth/4;
		// Runs after rowHeight and posY are settled, because the stats area is measured from them.
		layout();
		// The action codes given to the commands are the ones dispatched in handleAction: -1
		// cancel, 0 upgrade, 3 amount entered, 1 confirm the entered amount, 2 confirm a single
		// point.
		backButton = new Command(Constants.back, -1, this);
		if(Game.touchScreen) {
			backButton.label = Constants.backTouch;
		}
		upgradeButton = new Command(Constants.upgrade, 0, this);
		amountButton = new Command(Constants.confirm, 3, this);
		confirmAmountButton = new Command(Constants.confirm, 1, this);
		confirmOneButton = new Command(Constants.confirm, 2, this);
	}
	
	
	
	public final void layout()
	{
		// Space left for stats below the header line and the skill rows; for example,
		// contentHeight 200, lineHeight 14, rowHeight 20 and 4 skills give 200 - (14 + 2 + 80) =
		// 104.
		int areaHeight = TabPage.contentHeight - (Game.lineHeight + 2 + rowHeight * Constants.skillNames.length);
		int areaY = posY + 4 + Game.lineHeight + rowHeight * Constants.skillNames.length + 2;
		// With 10 stats at lineHeight 14 and the 104 above: 140 - 104 + 5 = 41 pixels of scroll.
		maxScroll = (Effects.player.stats.length * Game.lineHeight) - areaHeight + 5;
		scrollBar = new ScrollBar(posX, areaY, TabPage.contentWidth, areaHeight, 0, 0, maxScroll);
		// When a side panel exists, the stats are drawn there, so the scroll bar is refit to the
		// panel.
		if(TabPage.sidePanelWidth > 0)
		{
			scrollBar.x = TabPage.sidePanelX;
			scrollBar.y = TabPage.sidePanelY + TabPage.padding;
			scrollBar.width = TabPage.sidePanelWidth;
			scrollBar.height = TabPage.contentHeight - TabPage.padding;
			scrollBar.maxScroll = (Effects.player.stats.length * Game.lineHeight) - height + TabPage.padding + 10;
		}
		if(maxScroll < 0) {
			maxScroll = 0;
		}
		// The shared scroller takes the scroll bar's range, so touch dragging and key scrolling
		// stop at the same limit.
		Screen.scroller.setBounds(0, scrollBar.maxScroll, 0, 0);
		// Key devices use soft keys: back on the left, and upgrade on the right only while points
		// remain; update checks this again every frame.
		if(Game.touchScreen == false) {
			leftCommand = backButton;
			if(Requests.skillPoints > 0) {
				rightCommand = upgradeButton;
			}
		}
		clickTimer = 0;
		super.layout();
		if(Game.compactMode)
		{
			for(int i = 0; i < Effects.player.stats.length; i++)
			{
				StatValue stat = Effects.player.stats[i];
				// Stat ids 23 to 26 are left out, both here and in render.
				if(stat.id < 23 || stat.id > 26)
				{
					statsText += StatInfo.names[stat.id] + ": " + StatInfo.format(StatInfo.formats[stat.id], stat.value) + "\n";
				}
			}
		}
	}
	
	
	
	public final void reset()
	{
		// Mode 0 leaves row navigation and the selection returns to the first skill.
		TabPage.mode = 0;
		selected = 0;
		super.reset();
	}
	
	
	public final void handleAction(int action, int option)
	{
		short choice;
		
		switch(action)
		{
			case -1: // Cancel
				reset();
				break;
			case 0: // Upgrade
				// With no points the upgrade does nothing; with exactly one point, the amount
				// dialog is skipped.
				if(Requests.skillPoints < 1) {
				} else if(Requests.skillPoints == 1) {
					Game.confirm(Constants.upgradeOneQuestion + Constants.skillNames[selected] + Constants.upgradeEffects + describeUpgrade(1), confirmOneButton);
				} else {
					// Kept in amountDialog so that actions 3 and 1 can read its text; amountButton
					// raises action 3.
					amountDialog = new DialogBox();
					amountDialog.showMessage(Constants.upgradeHowMany + Constants.skillNames[selected] + " (" + Constants.availablePrefix + Requests.skillPoints + ") ", amountButton, true, Constants.amountHint);
					Game.inputDialog = amountDialog;
				}
				break;
			case 2: // Confirm a single point
				// Sends the amount 1 for the selected skill and moves the tutorial on if it waits
				// at this step.
				Requests.getInstance().upgradeSkill((byte) 0, (byte) selected, (short) 1);
				if(Effects.tutorial.isAt(7, 6)) {
					Effects.tutorial.stage++;
				}
				Game.closeDialog();
				break;
			case 1: // Confirm the entered amount
				choice = 0;
				// Text that is not a number, is empty or falls outside the short range becomes 0,
				// which the next check drops.
				try {
					choice = Short.parseShort(amountDialog.input.getText());
				} catch(Exception e) {
					choice = 0;
				}
				// Returning here skips super.handleAction and leaves the dialog open.
				if(choice < 1) {
					return;
				}
				if(choice > Requests.skillPoints) {
					Game.showMessage(Constants.maxAmount + Requests.skillPoints);
				} else {
					Requests.getInstance().upgradeSkill((byte) 0, (byte) selected, choice);
					Game.closeDialog();
					if(Effects.tutorial.isAt(7, 6)) {
						Effects.tutorial.stage++;
						Effects.tutorial.refresh();
					}
				}
				break;
			case 3: // Amount entered, ask for confirmation
				choice = 0;
				try {
					choice = Short.parseShort(amountDialog.input.getText());
				} catch(Exception e) {
					choice = 0;
				}
				if(choice < 1) {
					return;
				}
				if(choice > Requests.skillPoints) {
					Game.showMessage(Constants.maxAmount + Requests.skillPoints);
				} else {
					// For example, 3 points into skill 0 shows describeUpgrade(3); confirming
					// raises action 1, which parses the dialog text again before sending.
					Game.confirm(choice + Constants.pointsInto + Constants.skillNames[selected] + Constants.upgradeEffects + describeUpgrade(choice), confirmAmountButton);
				}
				break;
			default:
				break;
		}
		super.handleAction(action, option);
	}
	
	
	
	public final void render(GameGraphics g)
	{
		int length;
		String text;
		// The points label sits at y; the skill rows begin one text line plus 2 pixels lower, at
		// listTop.
		int y = posY + 4;
		int x = posX + 4;
		int x2;
		int y2;
		
		// Available skill points
		Font.standard.drawString(g, Constants.skillPointsLabel + Requests.skillPoints, x, y, 0, false);
		// Left column
		int listTop = y + (Game.lineHeight + 2);
		for(int i = 0; i < Constants.skillNames.length; i++)
		{
			// Same box x as in handleClick, so the tap areas line up with the drawn boxes.
			x2 = posX + columnOffset - columnOffset/4 + columnGap;
			y2 = listTop + rowHeight*i + rowExtra;
			if(Game.plainStyle == true) {
				// Plain style draws a box and other styles draw an image region; both are
				// 24+rowExtra by 13+rowExtra, shifted by rowExtra/2 to stay centred.
				TabPage.drawBox(g, x2 + 2 - rowExtra/2, y2 - 1 - rowExtra/2, 24 + rowExtra, 13 + rowExtra, 4);
			} else {
				g.drawRegion(TabPage.images[12], 0, 0, 24 + rowExtra, 13 + rowExtra, 0, x2 + 2 - rowExtra/2, y2 - 1 - rowExtra/2, 0);
			}
			Font.bold.drawString(g, Constants.skillNames[i] + ":", x2 - rowExtra/2 - columnGap - columnOffset/2 - (Game.compactMode ? 4 : 0), y2, 0, true);
			// skillLevels[0] is drawn inside the box; skillLevels[1] is drawn after it as "+n"
			// only when positive.
			Font.bold.drawString(g, Requests.skillLevels[0][i] + "", x2 + 14, y2, 2, true);
			if(Requests.skillLevels[1][i] > 0) {
				Font.accent.drawString(g, "+" + Requests.skillLevels[1][i], x2 + 26 + rowExtra, y2, 0, false);
			}
		}
		// Selection
		g.setColor(TabPage.colors[3]);
		// The highlight shows only in row mode, never on the stats row, and on touch screens only
		// while clickTimer counts down after a tap.
		if(selected != 4 && (clickTimer > 0 || Game.touchScreen == false )) {
			if(TabPage.mode == 1) {
				g.drawRect(posX + columnOffset - columnOffset/4 + columnGap + 2 - rowExtra/2, listTop + rowHeight*selected + rowExtra/2 - 1, 24 + rowExtra, 13 + rowExtra);
			}
		}
		// top is the y of the first stat line, just below the skill rows.
		int top = listTop + rowHeight*Constants.skillNames.length;
		if(TabPage.sidePanelWidth > 0) {
			Font.bold.drawString(g, Constants.statsTitle,
					TabPage.sidePanelX + TabPage.sidePanelWidth/2, 
					TabPage.sidePanelY + TabPage.padding/4,
					2, false);
		}
		if(TabPage.sidePanelWidth > 0) {
			// In the side panel the clip and translation move the origin to the panel, so the
			// stats are drawn from local (4, 4) and shifted by the scroller offset.
			Game.resetClip(g);
			g.setClip(TabPage.sidePanelX, TabPage.sidePanelY + TabPage.padding + 4, TabPage.sidePanelWidth, height - TabPage.padding - 6);
			g.translate(TabPage.sidePanelX, TabPage.sidePanelY + TabPage.padding);
			g.translate(0, -Screen.scroller.offset);
			x = 4;
			top = 4;
		} else {
			// Arrows appear only while the stats row has focus and more lines lie above or below;
			// Game.tick%3 makes them bob.
			if(Game.compactMode == false && selected == 4) {
				if(Screen.scroller.offset > 0) {
					g.drawRegion(TabPage.images[7], 
						0, 0, 13, 8, 0,
						posX + TabPage.contentWidth - 16, 
						top - 2 + Game.tick%3, 
						0);
				}
				if(Screen.scroller.offset < Screen.scroller.maxOffset) {
					g.drawRegion(TabPage.images[7], 
						0, 8, 13, 8, 0,
						posX + TabPage.contentWidth - 16, 
						posY + TabPage.contentHeight - 10 - Game.tick%3, 
						0);
				}
			}
			if(Game.compactMode == false) {
				// The clip keeps the stats below the skill rows, and the translation scrolls them
				// by the scroller offset.
				g.setClip(posX, top - 5, TabPage.contentWidth, posY + TabPage.contentHeight - top + 3);
				g.translate(0, -Screen.scroller.offset);
			}
		}
		if(Game.compactMode == false)
		{
			for(int i = 0; i < Effects.player.stats.length; i++)
			{
				StatValue stat = Effects.player.stats[i];
				if(stat.id < 23 || stat.id > 26)
				{
					Font f = null;
					f = TabPage.getFont(StatInfo.fonts[stat.id]);
					text = StatInfo.names[stat.id] + ": " + StatInfo.format(StatInfo.formats[stat.id], stat.value);
					f.drawString(g, text, x, top, 0, true);
					// Sum the bonuses of the equipped items for this stat
					int bonusSum = 0;
					if(Effects.player.equipment != null) {
						for(int j = 0; j < Effects.player.equipment.size(); j++) {
							Equipment item = (Equipment)Effects.player.equipment.get(j);
							if(item.bonuses != null) {
								for(int k = 0; k < item.bonuses.length; k++) {
									if(stat.id == item.bonuses[k].id) {
										bonusSum += item.bonuses[k].value;
									}
								}
							}
						}
					}
					if(bonusSum != 0) {
						String bonus = null;
						Font bonusFont = Font.positive;
						if(bonusSum > 0) {
							bonusFont = Font.positive;
							bonus = " +" + StatInfo.format(StatInfo.formats[stat.id], bonusSum);
						} else {
							bonusFont = Font.negative;
							bonus = " " + StatInfo.format(StatInfo.formats[stat.id], bonusSum);
						}
						// The bonus starts where the stat text ends, measured with Font.standard.
						length = Font.standard.stringWidth(text);
						bonusFont.drawString(g, " " + bonus, x + length, top, 0, true);
					}
					top += Game.lineHeight;
				}
			}
		}
		else // Overview
		{
			// Compact mode shows only the title here; the full list opens from handleInput through
			// Game.showText.
			Font.bold.drawString(g, Constants.statsTitle, x + TabPage.contentWidth/2, top - Game.lineHeight/2, 2, true);
		}
	}

	
	
	public final void update()
	{
		// On touch the dragged scroll bar position drives the scroller offset; on keys the
		// scroller updates itself.
		if(Game.touchScreen) {
			scrollBar.handleDrag();
			scrollBar.update();
			Screen.scroller.offset = scrollBar.position;
		} else {
			Screen.scroller.update();
		}
		if(Game.touchScreen == false) {
			// The right command is upgrade only while points remain and a skill row is selected.
			if(Requests.skillPoints > 0 && selected != 4) {
				if(rightCommand == null) {
					rightCommand = upgradeButton;
				}
			} else {
				if(rightCommand != null) {
					rightCommand = null;
				}
			}
		}
		// Count down the highlight shown after a tap
		if(clickTimer > 0 && Game.inputDialog == null) {
			clickTimer--;
		}
	}
	
	
	
	public final void handleInput()
	{
		if(TabPage.mode == 1)
		{
			if(selected == 4) // Special input for stats
			{
				// In compact mode, entering the stats row opens the text view and puts focus back
				// on row 3, so focus never rests on row 4.
				if(Game.compactMode) {
					selected = 3;
					Game.showText(statsText, Constants.statsTitle);
				} else if(Game.keys[2]) {
					scroll -= Game.lineHeight;
					if(scroll < 0) {
						selected = 3;
					}
					Game.releaseKey(2);
					Screen.scroller.scrollTo(0, scroll);
				} else if(Game.keys[8]) {
					scroll += Game.lineHeight;
					if(scroll > maxScroll) {
						scroll = maxScroll;
					}
					Game.releaseKey(8);
					Screen.scroller.scrollTo(0, scroll);
				}
			}
			else // Normal input
			{
				// Up and down move between rows; left or right leaves row mode.
				if(Game.keys[2]) {
					selected--;
					Game.releaseKey(2);
				} else if(Game.keys[8]) {
					selected++;
					Game.releaseKey(8);
				} else if(Game.keys[4] || Game.keys[6]) {
					TabPage.mode = 0;
					Game.releaseKey(4);
					Game.releaseKey(6);
				}
				// For example, with 4 skills and maxScroll 41, lastRow is 4, so the stats row can
				// be reached.
				int lastRow = Constants.skillNames.length - 1;
				// The stats list can only be selected when it scrolls
				if(maxScroll > 0) {
					lastRow++;
				}
				selected = Panel.clamp(selected, lastRow, false);
				// Resetting scroll makes the stats list start at the top whenever it gains focus.
				scroll = 0;
			}
		}
		super.handleInput();
	}
	
	
	
	public final void handleClick()
	{
		if(Game.pointerPressed)
		{
			// The hit box is larger than the drawn box, 32+rowExtra by 21+rowExtra, and its y
			// equals render's listTop + rowHeight*i + rowExtra.
			for(int i = 0; i < 4; i++)
			{
				int x = posX + columnOffset - columnOffset/4 + columnGap;
				int y = posY + Game.lineHeight + 4 + rowHeight*i + rowExtra + 2;
				if(Game.isPointerInside(x - 2 - rowExtra/2, y - 5 - rowExtra/2, 32 + rowExtra, 21 + rowExtra))
				{
					selected = i;
					// A tap selects the row, triggers the upgrade command, consumes the press and
					// lights the box for 10 frames.
					upgradeButton.select();
					Game.pointerPressed = false;
					clickTimer = 10;
					break;
				}
			}
		}
		super.handleClick();
	}
	
	
	
	/**
	 * Builds newline-prefixed preview lines for the selected skill, scaled by points and by the
	 * player's variant; percent gains pass through formatPercent in hundredths, so case 0 with 3
	 * points gives rate 6 as "+0.06%" and bonus 60 as "+0.6%".
	 */
	private String describeUpgrade(int points)
	{
		String text = "";
		switch(selected)
		{
			case 0:
				text += "\n" + Constants.skillOneRate + formatPercent(2, points);
				text += "\n" + Constants.skillOneBonus + formatPercent(20, points);
				if(Effects.player.variant == 0) {
					text += "\n" + Constants.commonBonus + "+" + 4*points;
					text += "\n" + Constants.variantZeroBonus + "+" + 4*points;
				} else if(Effects.player.variant == 1) {
					text += "\n" + Constants.commonBonus + "+" + 4*points;
					text += "\n" + Constants.variantOneBonus + "+" + 4*points;
				}
				break;
			case 1:
				text += "\n" + Constants.skillTwoRate + formatPercent(2, points);
				text += "\n" + Constants.skillTwoBonus + formatPercent(10, points);
				if(Effects.player.variant == 3) {
					text += "\n" + Constants.skillTwoBonus + "+" + 22*points;
				} else if(Effects.player.variant == 1) {
					text += "\n" + Constants.skillTwoBonus + "+" + 22*points;
				} else {
					text += "\n" + Constants.skillTwoBonus + "+" + 20*points;
				}
				break;
			case 2:
				text += "\n" + Constants.skillThreeRate + formatPercent(2, points);
				if(Effects.player.variant == 0) {
					// Flat gains grow linearly; for example, 2 points give 32*10*2 = 640.
					text += "\n" + Constants.skillThreeBonus + "+" + 32*10*points;
				} else if(Effects.player.variant == 2) {
					text += "\n" + Constants.skillThreeBonus + "+" + 31*10*points;
					text += "\n" + Constants.flatBonus + "+" + 1*points;
				} else {
					text += "\n" + Constants.skillThreeBonus + "+" + 30*10*points;
					if(Effects.player.variant == 2) {
						text += "\n" + Constants.skillThreeExtra + formatPercent(5, points);
					}
				}
				break;
			case 3:
				text += "\n" + Constants.skillFourRate + formatPercent(2, points);
				if(Effects.player.variant == 2) {
					text += "\n" + Constants.flatBonus + "+" + 11*points;
					text += "\n" + Constants.commonBonus + "+" + 4*points;
					text += "\n" + Constants.variantTwoBonus + "+" + 4*points;
					text += "\n" + Constants.commonBonus + formatPercent(18, points);
					text += "\n" + Constants.variantTwoBonus + formatPercent(18, points);
				} else if(Effects.player.variant == 3) {
					text += "\n" + Constants.flatBonus + "+" + 11*points;
					text += "\n" + Constants.commonBonus + "+" + 4*points;
					text += "\n" + Constants.variantThreeBonus + "+" + 4*points;
					text += "\n" + Constants.commonBonus + formatPercent(18, points);
					text += "\n" + Constants.variantThreeBonus + formatPercent(18, points);
				} else {
					text += "\n" + Constants.flatBonus + "+" + 10*points;
				}
				break;
			default:
				break;
		}
		return text;
	}
	
	
	
	// Formats a value in hundredths of a percent, e.g. 125 as "+1.25%"
	private static String formatPercent(int rate, int points)
	{
		// Traces: f=200 gives "+2%", f=60 gives "+0.6%" and f=6 gives "+0." + 0 + 6, which is
		// "+0.06%".
		int f = rate * points;
		String text = null;
		if(f % 100 == 0) {
			text = "+" + (f/100) + "%";
		} else if(f % 10 == 0) {
			text = "+" + (f/100) + "." + (f % 100)/10 + "%";
		} else {
			text = "+" + (f/100) + "." + (f % 100)/10 + (f % 10) + "%";
		}
		return text;
	}
	
	
}
