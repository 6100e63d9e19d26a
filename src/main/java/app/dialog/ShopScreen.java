/*
 * Shows a screen where the player spends free stat points on attributes and reviews the hero's
 * stats along with their equipment bonuses. layout sizes the scroll area and, in compact mode,
 * builds a text copy of the stat list. render draws the points line, one boxed row per attribute
 * and the scrolled stat list. handleKeys and handlePointer set the selection, and update keeps the
 * upgrade softkey and the shared Screen.scroller in step. Spending runs through onAction: upgrade
 * asks for an amount or a one-point confirmation, the amount step validates and previews via
 * describeUpgrade, and a confirm step sends the upgrade.
 */
package app.dialog;

public final class ShopScreen extends Panel
{
	/**
	 * A quarter of the panel width; the horizontal position of the attribute boxes is derived from
	 * it.
	 */
	private int quarterWidth;
	/**
	 * 0..3 selects an attribute row; 4 selects the scrollable stat list below them, reachable only
	 * when maxScroll > 0.
	 */
	private int selectedIndex;
	/**
	 * Largest scroll offset the keyboard may reach in the stat list; it is set to 0 when the list
	 * fits.
	 */
	private int maxScroll;
	/**
	 * Keyboard scroll position in the stat list, reset to 0 whenever an attribute row is selected.
	 */
	private int scrollOffset;
	// vertical distance between attribute rows
	private int rowHeight;
	// extra size of the value boxes on larger rows
	private int rowExtra;
	private int columnOffset;
	/**
	 * Action ids passed to onAction: back -1, upgrade 0, confirmAmount 1, confirmOne 2, amount 3.
	 */
	private ActionButton upgradeButton;
	private ActionButton confirmAmountButton;
	private ActionButton confirmOneButton;
	private ActionButton amountButton;
	/**
	 * Counts down in update; while it is positive, the selection frame is drawn on touch devices.
	 */
	private int highlightTimer;
	private DialogBox amountDialog;
	private ScrollBar scrollBar;
	// stat list shown as plain text in compact mode
	private String statsText;


	public ShopScreen(String title)
	{
		this.rowHeight = 20;
		this.rowExtra = 0;
		this.columnOffset = 30;
		this.highlightTimer = 0;
		this.statsText = "";
		this.title = title;
		this.kind = 2;
		if (Ui.isTouch)
		{
			this.rowHeight = 22;
		}
		if (Ui.screenHeight <= 200)
		{
			this.rowHeight = 18;
		}
		// 0 by default, 2 on touch, or -2 when the screen height is 200 or less; the box sizes and
		// offsets grow or shrink by this amount.
		this.rowExtra = this.rowHeight - 20;
		this.pageX = leftMargin + Panel.titleHeight + Panel.borderSize * 3;
		this.pageY = Ui.screenHeight / 5 + Panel.titleHeight;
		this.quarterWidth = (Panel.panelWidth / 4);
		layout();
		this.backButton = new ActionButton(Strings.back, -1, this);
		if (Ui.isTouch)
		{
			this.backButton.label = Strings.CLOSE;
		}
		this.upgradeButton = new ActionButton(Strings.upgrade, 0, this);
		this.amountButton = new ActionButton(Strings.confirm, 3, this);
		this.confirmAmountButton = new ActionButton(Strings.confirm, 1, this);
		this.confirmOneButton = new ActionButton(Strings.confirm, 2, this);
	}

	public final void layout()
	{
		// Top of the stat list: below the free-points line and all attribute rows.
		int listY = this.pageY + 4 + Ui.lineHeight + this.rowHeight * Strings.attributeNames.length + 2;
		int scrollBarHeight = Panel.panelHeight - (Ui.lineHeight + 2 + this.rowHeight * Strings.attributeNames.length);
		// Content height minus visible height, plus a 5 px margin. For example, 10 stats × 12 px −
		// 100 + 5 = 25.
		this.maxScroll = (Game.hero.stats.length * Ui.lineHeight - scrollBarHeight + 5);
		this.scrollBar = new ScrollBar(this.pageX, listY, Panel.panelWidth, scrollBarHeight, 0, 0, this.maxScroll);
		// When a side popup exists, the stat list moves into it, so the scroll bar takes the
		// popup's bounds and its own limit.
		if (Panel.popupWidth > 0)
		{
			this.scrollBar.x = Panel.popupX;
			this.scrollBar.y = (Panel.popupY + Panel.titleHeight);
			this.scrollBar.width = Panel.popupWidth;
			this.scrollBar.height = (Panel.panelHeight - Panel.titleHeight);
			this.scrollBar.maxScroll = (Game.hero.stats.length * Ui.lineHeight - this.contentHeight + Panel.titleHeight + 10);
		}
		if (this.maxScroll < 0)
		{
			this.maxScroll = 0;
		}
		// The shared scroller uses the scroll bar's limit, so touch and keyboard scrolling cover
		// the same range.
		Screen.scroller.setRange(0, this.scrollBar.maxScroll, 0, 0);
		if (!Ui.isTouch)
		{
			this.leftButton = this.backButton;
			// The upgrade softkey appears only while there are points to spend; update adds or
			// removes it later.
			if (Player.statPoints > 0)
			{
				this.rightButton = this.upgradeButton;
			}
		}
		this.highlightTimer = 0;
		super.layout();
		if (Ui.compactMode)
		{
			for (int i = 0; i < Game.hero.stats.length; i++)
			{
				ItemEntry entry;
				// Stat types 23 to 26 are left out here, as they are in render.
				if (((entry = Game.hero.stats[i]).type < 23) || (entry.type > 26))
				{
					this.statsText = (this.statsText + Items.statNames[entry.type] + ": " + Items.formatValue(Items.statFormats[entry.type], entry.value) + "\n");
				}
			}
		}
	}

	public final void reset()
	{
		Panel.focusSection = 0;
		this.selectedIndex = 0;
		super.reset();
	}

	public final void onAction(int id, int value)
	{
		int amount;
		switch (id)
		{
			case -1:
				reset();
				break;
			case 0:
				// With exactly one point there is no amount to choose, so the code goes straight
				// to a confirmation with the one-point preview.
				if (Player.statPoints == 1)
				{
					Ui.showConfirm(Strings.upgradeOnePrefix + Strings.attributeNames[this.selectedIndex] + Strings.effectSeparator + describeUpgrade(1), this.confirmOneButton);
				}
				else if (Player.statPoints > 0)
				{
					this.amountDialog = new DialogBox();
					// Submitting this input fires amountButton, id 3, which validates the amount
					// before any confirmation.
					this.amountDialog.showTextInput(Strings.upgradeAmountPrefix + Strings.attributeNames[this.selectedIndex] + " (" + Strings.availableLabel + Player.statPoints + ") ", this.amountButton, true, Strings.amountDefault);
					Ui.pendingInput = this.amountDialog;
				}
				break;
			case 1:
				try
				{
					// Short.parseShort throws on non-numeric or out-of-range text, for example
					// "abc" or "40000", and either case falls back to 0.
					amount = Short.parseShort(this.amountDialog.inputField.getText());
				}
				catch (Exception e)
				{
					amount = 0;
				}
				// A non-positive amount returns before super.onAction, whereas the too-many case
				// below breaks and still reaches it.
				if (amount < 1) return;
				if (amount > Player.statPoints)
				{
					Ui.showMessage(Strings.tooManyPrefix + Player.statPoints);
					break;
				}
				ActionSender.getInstance().sendUpgrade((byte) 0, (byte) this.selectedIndex, (short) amount);
				Ui.closeDialog();
				// Advances the tutorial only when it is waiting at this screen's step; it
				// refreshes afterwards.
				if (Game.tutorial.isAt(7, 6))
				{
					Game.tutorial.step += 1;
					Game.tutorial.refresh();
				}
				break;
			case 2:
				ActionSender.getInstance().sendUpgrade((byte) 0, (byte) this.selectedIndex, (short) 1);
				if (Game.tutorial.isAt(7, 6)) Game.tutorial.step += 1;
				Ui.closeDialog();
				break;
			case 3:
				try
				{
					amount = Short.parseShort(this.amountDialog.inputField.getText());
				}
				catch (Exception e)
				{
					amount = 0;
				}
				if (amount < 1) return;
				// Checks again before the confirmation, so the preview never describes more points
				// than are available.
				if (amount > Player.statPoints)
				{
					Ui.showMessage(Strings.tooManyPrefix + Player.statPoints);
					break;
				}
				// Opens the final confirmation; its button is confirmAmountButton, id 1, which
				// re-reads the same input field and sends the upgrade.
				Ui.showConfirm(amount + Strings.pointsIntoLabel + Strings.attributeNames[this.selectedIndex] + Strings.effectSeparator + describeUpgrade(amount), this.confirmAmountButton);
		}
		super.onAction(id, value);
	}

	public final void render(GameGraphics g)
	{
		int y = this.pageY + 4;
		int x = this.pageX + 4;
		Font.regular.draw(g, Strings.freePointsLabel + Player.statPoints, x, y, 0, false);
		y += Ui.lineHeight + 2;
		for (int i = 0; i < Strings.attributeNames.length; i++)
		{
			// Left edge of every attribute box. It does not depend on i, so the boxes line up in
			// one column.
			int boxX = this.pageX + this.quarterWidth - this.quarterWidth / 4 + this.columnOffset;
			int rowY = y + this.rowHeight * i + this.rowExtra;
			if (Ui.simpleGraphics)
			{
				// The box is enlarged by rowExtra and shifted back by half of it to stay centred.
				// On touch this gives a 26×15 box starting 1 px left and up.
				Panel.drawFrame(g, boxX + 2 - this.rowExtra / 2, rowY - 1 - this.rowExtra / 2, 24 + this.rowExtra, 13 + this.rowExtra, 4);
			}
			else
			{
				g.drawRegion(images[12], 0, 0, 24 + this.rowExtra, 13 + this.rowExtra, 0, boxX + 2 - this.rowExtra / 2, rowY - 1 - this.rowExtra / 2, 0);
			}
			Font.label.draw(g, Strings.attributeNames[i] + ":", boxX - this.rowExtra / 2 - this.columnOffset - this.quarterWidth / 2 - (Ui.compactMode ? 4 : 0), rowY, 0, true);
			// The base value is centred on the box (anchor 2), and any positive bonus is drawn
			// just to the right of it.
			Font.label.draw(g, Player.attributes[0][i] + "", boxX + 14, rowY, 2, true);
			if (Player.attributes[1][i] > 0)
			{
				Font.bonus.draw(g, "+" + Player.attributes[1][i], boxX + 26 + this.rowExtra, rowY, 0, false);
			}
		}
		g.setColor(colors[3]);
		// The frame matches the row box: with rowExtra 2, rowY − 1 − 1 equals y + rowHeight·i + 1
		// − 1. It is hidden while the stat list is selected, and on touch it shows only while
		// highlightTimer runs.
		if ((this.selectedIndex != 4) && ((this.highlightTimer > 0) || !Ui.isTouch) && (Panel.focusSection == 1)) g.drawRect(this.pageX + this.quarterWidth - this.quarterWidth / 4 + this.columnOffset + 2 - this.rowExtra / 2, y + this.rowHeight * this.selectedIndex + this.rowExtra / 2 - 1, 24 + this.rowExtra, 13 + this.rowExtra);
		y += this.rowHeight * Strings.attributeNames.length;
		if (Panel.popupWidth > 0) Font.label.draw(g, Strings.bonusesTitle, Panel.popupX + Panel.popupWidth / 2, Panel.popupY + Panel.titleHeight / 4, 2, false);
		if (Panel.popupWidth > 0)
		{
			Ui.resetClip(g);
			g.setClip(Panel.popupX, Panel.popupY + Panel.titleHeight + 4, Panel.popupWidth, this.contentHeight - Panel.titleHeight - 6);
			// Drawing now uses popup-local coordinates, shifted up by the scroll offset, with x
			// and y restarting at 4.
			g.translate(Panel.popupX, Panel.popupY + Panel.titleHeight);
			g.translate(0, -Screen.scroller.offset);
			x = 4;
			y = 4;
		}
		else
		{
			if ((!Ui.compactMode) && (this.selectedIndex == 4))
			{
				// Scroll arrows appear only when there is more to reveal in that direction, and
				// frameCount % 3 makes them bob by 0 to 2 px.
				if (Screen.scroller.offset > 0) g.drawRegion(images[7], 0, 0, 13, 8, 0, this.pageX + Panel.panelWidth - 16, y - 2 + Ui.frameCount % 3, 0);
				if (Screen.scroller.offset < Screen.scroller.maxScrollY) g.drawRegion(images[7], 0, 8, 13, 8, 0, this.pageX + Panel.panelWidth - 16, this.pageY + Panel.panelHeight - 10 - Ui.frameCount % 3, 0);
			}
			if (!Ui.compactMode)
			{
				// Clips to the area below the attribute rows so that scrolled lines do not
				// overdraw them.
				g.setClip(this.pageX, y - 5, Panel.panelWidth, this.pageY + Panel.panelHeight - y + 3);
				g.translate(0, -Screen.scroller.offset);
			}
		}
		if (!Ui.compactMode) for (int i = 0; i < Game.hero.stats.length; i++)
			{
				ItemEntry entry;
				if (((entry = Game.hero.stats[i]).type < 23) || (entry.type > 26))
				{
					Font font = null;
					String line = Items.statNames[entry.type] + ": " + Items.formatValue(Items.statFormats[entry.type], entry.value);
					font = fontFor(Items.statFonts[entry.type]);
					font.draw(g, line, x, y, 0, true);
					// sum of this stat's bonuses over all equipped items
					int bonus = 0;
					// Adds up every equipped item's bonus of the same type as this stat; the
					// stat's own value is not included.
					if (Game.hero.equipment != null) for (int itemIndex = 0; itemIndex < Game.hero.equipment.size(); itemIndex++)
						{
							ItemDef item;
							if ((item = (ItemDef)Game.hero.equipment.get(itemIndex)).bonuses != null) for (int bonusIndex = 0; bonusIndex < item.bonuses.length; bonusIndex++)
								{
									if (entry.type == item.bonuses[bonusIndex].type)
									{
										bonus += item.bonuses[bonusIndex].value;
									}
								}
						}
					if (bonus != 0)
					{
						String bonusText;
						if (bonus > 0)
						{
							bonusText = " +" + Items.formatValue(Items.statFormats[entry.type], bonus);
							font = Font.positive;
						}
						else
						{
							bonusText = " " + Items.formatValue(Items.statFormats[entry.type], bonus);
							font = Font.negative;
						}
						// Positions the bonus text right after the line, measured with the regular
						// font whatever font the line used.
						int textWidth = Font.regular.width(line);
						font.draw(g, " " + bonusText, x + textWidth, y, 0, true);
					}
					y += Ui.lineHeight;
				}
			}
		else Font.label.draw(g, Strings.bonusesTitle, x + Panel.panelWidth / 2, y - Ui.lineHeight / 2, 2, true);
	}

	public final void update()
	{
		if (Ui.isTouch)
		{
			this.scrollBar.handleInput();
			this.scrollBar.update();
			// On touch, the scroll bar owns the position and the shared scroller just mirrors it.
			Screen.scroller.offset = this.scrollBar.offset;
		}
		else
		{
			Screen.scroller.update();
		}
		if (!Ui.isTouch)
		{
			// The upgrade softkey is hidden while the stat list is selected, since no attribute is
			// targeted then.
			if ((Player.statPoints > 0) && (this.selectedIndex != 4))
			{
				if (this.rightButton == null)
				{
					this.rightButton = this.upgradeButton;
				}
			}
			else if (this.rightButton != null)
			{
				this.rightButton = null;
			}
		}
		// Paused while an input or dialog is pending, so the tapped row stays framed until it
		// closes.
		if ((this.highlightTimer > 0) && (Ui.pendingInput == null)) this.highlightTimer -= 1;
	}

	public final void handleKeys()
	{
		if (Panel.focusSection == 1)
		{
			// index 4 is the scrollable stat list below the attributes
			if (this.selectedIndex == 4)
			{
				if (Ui.compactMode)
				{
					// In compact mode, entering the list opens its text in a window and moves the
					// selection back to the last attribute row.
					this.selectedIndex = 3;
					Ui.showText(this.statsText, Strings.bonusesTitle);
				}
				else if (Ui.keys[2])
				{
					this.scrollOffset -= Ui.lineHeight;
					// Scrolling above the top leaves the list and returns to attribute row 3. The
					// scroller is still handed the negative offset.
					if (this.scrollOffset < 0) this.selectedIndex = 3;
					// Releasing the key makes one press move exactly one line or row.
					Ui.releaseKey(2);
					Screen.scroller.scrollTo(0, this.scrollOffset);
				}
				else if (Ui.keys[8])
				{
					this.scrollOffset += Ui.lineHeight;
					if (this.scrollOffset > this.maxScroll) this.scrollOffset = this.maxScroll;
					Ui.releaseKey(8);
					Screen.scroller.scrollTo(0, this.scrollOffset);
				}
			}
			else
			{
				if (Ui.keys[2])
				{
					this.selectedIndex -= 1;
					Ui.releaseKey(2);
				}
				else if (Ui.keys[8])
				{
					this.selectedIndex += 1;
					Ui.releaseKey(8);
				}
				else if ((Ui.keys[4]) || (Ui.keys[6]))
				{
					Panel.focusSection = 0;
					Ui.releaseKey(4);
					Ui.releaseKey(6);
				}
				// Highest reachable index: the last attribute row, plus one more (the stat list)
				// when there is something to scroll.
				int last = Strings.attributeNames.length - 1;
				if (this.maxScroll > 0) last++;
				this.selectedIndex = MathUtil.clamp(this.selectedIndex, last, false);
				// Resetting here makes the stat list always open at its top.
				this.scrollOffset = 0;
			}
		}
		super.handleKeys();
	}

	public final void handlePointer()
	{
		if (Ui.pointerPressed)
		{
			// Four rows are hit-tested. The hit box extends 4 px beyond the drawn box on every
			// side: left −2 vs +2, width 32 vs 24, top −5 vs −1, height 21 vs 13.
			for (int i = 0; i < 4; i++)
			{
				int boxX = this.pageX + this.quarterWidth - this.quarterWidth / 4 + this.columnOffset;
				int boxY = this.pageY + Ui.lineHeight + 4 + this.rowHeight * i + this.rowExtra + 2;
				if (Ui.pointerIn(boxX - 2 - this.rowExtra / 2, boxY - 5 - this.rowExtra / 2, 32 + this.rowExtra, 21 + this.rowExtra))
				{
					this.selectedIndex = i;
					this.upgradeButton.activate();
					// Consumes the press so that super.handlePointer does not also act on it.
					Ui.pointerPressed = false;
					this.highlightTimer = 10;
					break;
				}
			}
		}
		super.handlePointer();
	}

	/**
	 * Builds the preview lines for spending amount points on the selected attribute. Each line
	 * starts with "\n", so the result follows the separator on new lines. Percent effects use
	 * formatPercent with a per-point rate, flat ones use amount times a per-class factor, and any
	 * selectedIndex outside 0..3 yields an empty string. For example, attribute 0 with 5 points
	 * gives "+0.1%" and "+1%", and "+20" twice for class 0.
	 */
	private String describeUpgrade(int amount)
	{
		String str = "";
		switch (this.selectedIndex)
		{
			case 0:
				str = str + "\n" + Strings.attribute0RateLabel + formatPercent(2, amount);
				str = str + "\n" + Strings.attribute0SecondRateLabel + formatPercent(20, amount);
				if (Game.hero.heroClass == 0)
				{
					str = str + "\n" + Strings.sharedBonusLabel + "+" + amount * 4;
					str = str + "\n" + Strings.classZeroBonusLabel + "+" + amount * 4;
				}
				else if (Game.hero.heroClass == 1)
				{
					str = str + "\n" + Strings.sharedBonusLabel + "+" + amount * 4;
					str = str + "\n" + Strings.classOneBonusLabel + "+" + amount * 4;
				}
				break;
			case 1:
				str = str + "\n" + Strings.attribute1RateLabel + formatPercent(2, amount);
				str = str + "\n" + Strings.attribute1BonusLabel + formatPercent(10, amount);
				if (Game.hero.heroClass == 3) str = str + "\n" + Strings.attribute1BonusLabel + "+" + amount * 22;
				else if (Game.hero.heroClass == 1) str = str + "\n" + Strings.attribute1BonusLabel + "+" + amount * 22;
				else
				{
					str = str + "\n" + Strings.attribute1BonusLabel + "+" + amount * 20;
				}
				break;
			case 2:
				str = str + "\n" + Strings.attribute2RateLabel + formatPercent(2, amount);
				if (Game.hero.heroClass == 0)
				{
					str = str + "\n" + Strings.attribute2BonusLabel + "+" + amount * 320;
				}
				else if (Game.hero.heroClass == 2)
				{
					str = str + "\n" + Strings.attribute2BonusLabel + "+" + amount * 310;
					str = str + "\n" + Strings.extraBonusLabel + "+" + amount * 1;
				}
				else
				{
					str = str + "\n" + Strings.attribute2BonusLabel + "+" + amount * 300;
					if (Game.hero.heroClass == 2)
					{
						str = str + "\n" + Strings.attribute2SecondRateLabel + formatPercent(5, amount);
					}
				}
				break;
			case 3:
				str = str + "\n" + Strings.attribute3RateLabel + formatPercent(2, amount);
				if (Game.hero.heroClass == 2)
				{
					str = str + "\n" + Strings.extraBonusLabel + "+" + amount * 11;
					str = str + "\n" + Strings.sharedBonusLabel + "+" + amount * 4;
					str = str + "\n" + Strings.classTwoBonusLabel + "+" + amount * 4;
					str = str + "\n" + Strings.sharedBonusLabel + formatPercent(18, amount);
					str = str + "\n" + Strings.classTwoBonusLabel + formatPercent(18, amount);
				}
				else if (Game.hero.heroClass == 3)
				{
					str = str + "\n" + Strings.extraBonusLabel + "+" + amount * 11;
					str = str + "\n" + Strings.sharedBonusLabel + "+" + amount * 4;
					str = str + "\n" + Strings.classThreeBonusLabel + "+" + amount * 4;
					str = str + "\n" + Strings.sharedBonusLabel + formatPercent(18, amount);
					str = str + "\n" + Strings.classThreeBonusLabel + formatPercent(18, amount);
				}
				else
				{
					str = str + "\n" + Strings.extraBonusLabel + "+" + amount * 10;
				}
		}
		return str;
	}

	// rate * amount is in hundredths of a percent
	private static String formatPercent(int rate, int amount)
	{
		String str = null;
		int total;
		// For example: 2×50 = 100 gives "+1%"; 20×3 = 60 gives "+0.6%"; 2×3 = 6 gives "+0.06%".
		// The cases drop trailing zero digits.
		if ((total = rate * amount) % 100 == 0)
		{
			str = "+" + total / 100 + "%";
		}
		else if (total % 10 == 0)
		{
			str = "+" + total / 100 + "." + total % 100 / 10 + "%";
		}
		else
		{
			str = "+" + total / 100 + "." + total % 100 / 10 + total % 10 + "%";
		}
		return str;
	}
}
