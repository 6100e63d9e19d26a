package app.dialog;

public final class ShopScreen extends Panel
{
	private int quarterWidth;
	private int selectedIndex;
	private int maxScroll;
	private int scrollOffset;
	// vertical distance between attribute rows
	private int rowHeight;
	// extra size of the value boxes on larger rows
	private int rowExtra;
	private int colOrX;
	private ActionButton upgradeButton;
	private ActionButton buyButton;
	private ActionButton sellButton;
	private ActionButton amountButton;
	private int highlightTimer;
	private DialogBox amountDialog;
	private ScrollBar scrollBar;
	// stat list shown as plain text in compact mode
	private String statsText;


	public ShopScreen(String title)
	{
		this.rowHeight = 20;
		this.rowExtra = 0;
		this.colOrX = 30;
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
		this.rowExtra = this.rowHeight - 20;
		this.buttonX = leftMargin + Panel.titleHeight + Panel.borderSize * 3;
		this.buttonY = Ui.screenHeight / 5 + Panel.titleHeight;
		this.quarterWidth = (Panel.panelWidth / 4);
		marginSections();
		this.backButton = new ActionButton(Strings.back, -1, this);
		if (Ui.isTouch)
		{
			this.backButton.icon = Strings.CLOSE;
		}
		this.upgradeButton = new ActionButton(Strings.upgrade, 0, this);
		this.amountButton = new ActionButton(Strings.confirm, 3, this);
		this.buyButton = new ActionButton(Strings.confirm, 1, this);
		this.sellButton = new ActionButton(Strings.confirm, 2, this);
	}

	public final void marginSections()
	{
		int p = this.buttonY + 4 + Ui.lineHeight + this.rowHeight * Strings.attributeNames.length + 2;
		int scrollBarHeight = Panel.panelHeight - (Ui.lineHeight + 2 + this.rowHeight * Strings.attributeNames.length);
		this.maxScroll = (Game.hero.stats.length * Ui.lineHeight - scrollBarHeight + 5);
		this.scrollBar = new ScrollBar(this.buttonX, p, Panel.panelWidth, scrollBarHeight, 0, 0, this.maxScroll);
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
		Screen.scroller.setRange(0, this.scrollBar.maxScroll, 0, 0);
		if (!Ui.isTouch)
		{
			this.leftButton = this.backButton;
			if (Player.statPoints > 0)
			{
				this.rightButton = this.upgradeButton;
			}
		}
		this.highlightTimer = 0;
		super.marginSections();
		if (Ui.compactMode)
		{
			for (int i = 0; i < Game.hero.stats.length; i++)
			{
				ItemEntry entry;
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

	public final void onAction(int i, int arg)
	{
		int amount;
		switch (i)
		{
			case -1:
				reset();
				break;
			case 0:
				if (Player.statPoints == 1)
				{
					Ui.showConfirm(Strings.upgradeOnePrefix + Strings.attributeNames[this.selectedIndex] + Strings.effectSeparator + describeUpgrade(1), this.sellButton);
				}
				else if (Player.statPoints > 0)
				{
					this.amountDialog = new DialogBox();
					this.amountDialog.showTextInput(Strings.upgradeAmountPrefix + Strings.attributeNames[this.selectedIndex] + " (" + Strings.availableLabel + Player.statPoints + ") ", this.amountButton, true, Strings.amountDefault);
					Ui.pendingInput = this.amountDialog;
				}
				break;
			case 1:
				try
				{
					amount = Short.parseShort(this.amountDialog.inputField.getText());
				}
				catch (Exception localException)
				{
					amount = 0;
				}
				if (amount < 1) return;
				if (amount > Player.statPoints)
				{
					Ui.showMessage(Strings.tooManyPrefix + Player.statPoints);
					break;
				}
				ActionSender.getInstance().sendUpgrade((byte) 0, (byte) this.selectedIndex, (short) amount);
				Ui.closeDialog();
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
				catch (Exception localException_0)
				{
					amount = 0;
				}
				if (amount < 1) return;
				if (amount > Player.statPoints)
				{
					Ui.showMessage(Strings.tooManyPrefix + Player.statPoints);
					break;
				}
				Ui.showConfirm(amount + Strings.pointsIntoLabel + Strings.attributeNames[this.selectedIndex] + Strings.effectSeparator + describeUpgrade(amount), this.buyButton);
		}
		super.onAction(i, arg);
	}

	public final void render(Graphics2 g)
	{
		int p = this.buttonY + 4;
		int k = this.buttonX + 4;
		Font.regular.draw(g, Strings.freePointsLabel + Player.statPoints, k, p, 0, false);
		p += Ui.lineHeight + 2;
		for (int i = 0; i < Strings.attributeNames.length; i++)
		{
			int boxX = this.buttonX + this.quarterWidth - this.quarterWidth / 4 + this.colOrX;
			int rowY = p + this.rowHeight * i + this.rowExtra;
			if (Ui.simpleGraphics)
			{
				Panel.drawFrame(g, boxX + 2 - this.rowExtra / 2, rowY - 1 - this.rowExtra / 2, 24 + this.rowExtra, 13 + this.rowExtra, 4);
			}
			else
			{
				g.drawRegion(images[12], 0, 0, 24 + this.rowExtra, 13 + this.rowExtra, 0, boxX + 2 - this.rowExtra / 2, rowY - 1 - this.rowExtra / 2, 0);
			}
			Font.label.draw(g, Strings.attributeNames[i] + ":", boxX - this.rowExtra / 2 - this.colOrX - this.quarterWidth / 2 - (Ui.compactMode ? 4 : 0), rowY, 0, true);
			Font.label.draw(g, Player.attributes[0][i] + "", boxX + 14, rowY, 2, true);
			if (Player.attributes[1][i] > 0)
			{
				Font.bonus.draw(g, "+" + Player.attributes[1][i], boxX + 26 + this.rowExtra, rowY, 0, false);
			}
		}
		g.setColor(colors[3]);
		if ((this.selectedIndex != 4) && ((this.highlightTimer > 0) || !Ui.isTouch) && (Panel.focusSection == 1)) g.drawRect(this.buttonX + this.quarterWidth - this.quarterWidth / 4 + this.colOrX + 2 - this.rowExtra / 2, p + this.rowHeight * this.selectedIndex + this.rowExtra / 2 - 1, 24 + this.rowExtra, 13 + this.rowExtra);
		p += this.rowHeight * Strings.attributeNames.length;
		if (Panel.popupWidth > 0) Font.label.draw(g, Strings.bonusesTitle, Panel.popupX + Panel.popupWidth / 2, Panel.popupY + Panel.titleHeight / 4, 2, false);
		if (Panel.popupWidth > 0)
		{
			Ui.resetClip(g);
			g.setClip(Panel.popupX, Panel.popupY + Panel.titleHeight + 4, Panel.popupWidth, this.contentHeight - Panel.titleHeight - 6);
			g.translate(Panel.popupX, Panel.popupY + Panel.titleHeight);
			g.translate(0, -Screen.scroller.offset);
			k = 4;
			p = 4;
		}
		else
		{
			if ((!Ui.compactMode) && (this.selectedIndex == 4))
			{
				if (Screen.scroller.offset > 0) g.drawRegion(images[7], 0, 0, 13, 8, 0, this.buttonX + Panel.panelWidth - 16, p - 2 + Ui.frameCount % 3, 0);
				if (Screen.scroller.offset < Screen.scroller.maxScrollY) g.drawRegion(images[7], 0, 8, 13, 8, 0, this.buttonX + Panel.panelWidth - 16, this.buttonY + Panel.panelHeight - 10 - Ui.frameCount % 3, 0);
			}
			if (!Ui.compactMode)
			{
				g.setClip(this.buttonX, p - 5, Panel.panelWidth, this.buttonY + Panel.panelHeight - p + 3);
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
					font.draw(g, line, k, p, 0, true);
					// sum of this stat's bonuses over all equipped items
					int bonus = 0;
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
						int textWidth = Font.regular.width(line);
						font.draw(g, " " + bonusText, k + textWidth, p, 0, true);
					}
					p += Ui.lineHeight;
				}
			}
		else Font.label.draw(g, Strings.bonusesTitle, k + Panel.panelWidth / 2, p - Ui.lineHeight / 2, 2, true);
	}

	public final void update()
	{
		if (Ui.isTouch)
		{
			this.scrollBar.handleInput();
			this.scrollBar.update();
			Screen.scroller.offset = this.scrollBar.offset;
		}
		else
		{
			Screen.scroller.update();
		}
		if (!Ui.isTouch)
		{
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
					this.selectedIndex = 3;
					Ui.showText(this.statsText, Strings.bonusesTitle);
				}
				else if (Ui.keys[2])
				{
					this.scrollOffset -= Ui.lineHeight;
					if (this.scrollOffset < 0) this.selectedIndex = 3;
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
				int i = Strings.attributeNames.length - 1;
				if (this.maxScroll > 0) i++;
				this.selectedIndex = MathUtil.clamp(this.selectedIndex, i, false);
				this.scrollOffset = 0;
			}
		}
		super.handleKeys();
	}

	public final void handlePointer()
	{
		if (Ui.pointerPressed)
		{
			for (int i = 0; i < 4; i++)
			{
				int boxX = this.buttonX + this.quarterWidth - this.quarterWidth / 4 + this.colOrX;
				int boxY = this.buttonY + Ui.lineHeight + 4 + this.rowHeight * i + this.rowExtra + 2;
				if (Ui.pointerIn(boxX - 2 - this.rowExtra / 2, boxY - 5 - this.rowExtra / 2, 32 + this.rowExtra, 21 + this.rowExtra))
				{
					this.selectedIndex = i;
					this.upgradeButton.activate();
					Ui.pointerPressed = false;
					this.highlightTimer = 10;
					break;
				}
			}
		}
		super.handlePointer();
	}

	private String describeUpgrade(int i)
	{
		String str = "";
		switch (this.selectedIndex)
		{
			case 0:
				str = str + "\n" + Strings.attribute0RateLabel + formatPercent(2, i);
				str = str + "\n" + Strings.attribute0SecondRateLabel + formatPercent(20, i);
				if (Game.hero.heroClass == 0)
				{
					str = str + "\n" + Strings.sharedBonusLabel + "+" + i * 4;
					str = str + "\n" + Strings.classZeroBonusLabel + "+" + i * 4;
				}
				else if (Game.hero.heroClass == 1)
				{
					str = str + "\n" + Strings.sharedBonusLabel + "+" + i * 4;
					str = str + "\n" + Strings.classOneBonusLabel + "+" + i * 4;
				}
				break;
			case 1:
				str = str + "\n" + Strings.attribute1RateLabel + formatPercent(2, i);
				str = str + "\n" + Strings.attribute1BonusLabel + formatPercent(10, i);
				if (Game.hero.heroClass == 3) str = str + "\n" + Strings.attribute1BonusLabel + "+" + i * 22;
				else if (Game.hero.heroClass == 1) str = str + "\n" + Strings.attribute1BonusLabel + "+" + i * 22;
				else
				{
					str = str + "\n" + Strings.attribute1BonusLabel + "+" + i * 20;
				}
				break;
			case 2:
				str = str + "\n" + Strings.attribute2RateLabel + formatPercent(2, i);
				if (Game.hero.heroClass == 0)
				{
					str = str + "\n" + Strings.attribute2BonusLabel + "+" + i * 320;
				}
				else if (Game.hero.heroClass == 2)
				{
					str = str + "\n" + Strings.attribute2BonusLabel + "+" + i * 310;
					str = str + "\n" + Strings.extraBonusLabel + "+" + i * 1;
				}
				else
				{
					str = str + "\n" + Strings.attribute2BonusLabel + "+" + i * 300;
					if (Game.hero.heroClass == 2)
					{
						str = str + "\n" + Strings.attribute2SecondRateLabel + formatPercent(5, i);
					}
				}
				break;
			case 3:
				str = str + "\n" + Strings.attribute3RateLabel + formatPercent(2, i);
				if (Game.hero.heroClass == 2)
				{
					str = str + "\n" + Strings.extraBonusLabel + "+" + i * 11;
					str = str + "\n" + Strings.sharedBonusLabel + "+" + i * 4;
					str = str + "\n" + Strings.classTwoBonusLabel + "+" + i * 4;
					str = str + "\n" + Strings.sharedBonusLabel + formatPercent(18, i);
					str = str + "\n" + Strings.classTwoBonusLabel + formatPercent(18, i);
				}
				else if (Game.hero.heroClass == 3)
				{
					str = str + "\n" + Strings.extraBonusLabel + "+" + i * 11;
					str = str + "\n" + Strings.sharedBonusLabel + "+" + i * 4;
					str = str + "\n" + Strings.classThreeBonusLabel + "+" + i * 4;
					str = str + "\n" + Strings.sharedBonusLabel + formatPercent(18, i);
					str = str + "\n" + Strings.classThreeBonusLabel + formatPercent(18, i);
				}
				else
				{
					str = str + "\n" + Strings.extraBonusLabel + "+" + i * 10;
				}
		}
		return str;
	}

	// rate * amount is in hundredths of a percent
	private static String formatPercent(int rate, int amount)
	{
		String str = null;
		int total;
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
