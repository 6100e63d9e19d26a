/*
 * A modal popup that works in one of two modes: a single text input (free text, or a number with a
 * running total) or a list of labelled text fields, one per option. Each show method resets the
 * shared button, focus and cancelButton state, sizes and places the panel from the screen metrics,
 * builds its fields and then wires the buttons for touch or key input. Each frame, update runs
 * moveSelection, handleTouch and the field updates, and draw paints the panel, the rows and the
 * child widgets. Button ids reach handleAction, which sends the field texts with the stored action
 * and type or clears the pending dialog. paddingTop, paddingBottom and rowHeight are static, so
 * every instance shares them.
 */
package game3;

public final class PopupDialog extends Widget
{
	public TextField input;
	/**
	 * Picks list mode or single-input mode in draw, handleKey, update and handleTouch.
	 */
	private boolean isList = false;
	private TextField[] options;
	private Button closeButton;
	private boolean scrolling;
	/**
	 * When true, update rebuilds the total line each time the input text changes.
	 */
	private boolean isNumeric = false;
	/**
	 * Value per unit that update multiplies by the typed number to show the total.
	 */
	private long amount;
	private String header;
	private String title;
	private String suffix;
	private short action = 0;
	private short type = -1;
	/**
	 * Static, so the constructor's values hold for every instance until initStatics or
	 * clearStatics resets them.
	 */
	private static int paddingBottom = 0;
	private static int paddingTop = 0;
	private static int rowHeight;

	private Font font = Font.normal;
	private ScrollBar scrollBar;
	/**
	 * Input text at the last check, so update only rewraps when the text has changed.
	 */
	private String lastText;
	private int selectedIndex = 0;

	static
	{
		Static.regClass(76);
		initStatics();
	}

	public static void initStatics()
	{
		paddingBottom = 0;
		paddingTop = 0;
	}

	public PopupDialog()
	{
		closeButton = new Button(Constants.CLOSE_LABEL, -1);
		paddingTop = 15;
		// On touch screens the bottom of the panel is kept free for the caller's button row.
		if(Game.touch)
			paddingBottom = Button.buttonHeight + 5;
	}

	/**
	 * Clears only one reference per call: the dialog if one is set, otherwise the prompt.
	 */
	private static void clearPendingDialog()
	{
		if(Game.dialog != null)
			Game.dialog = null;
		else
			Game.prompt = null;
	}

	/**
	 * Id -1 closes, 0 sends the texts as choices and shows a sent notice, and 1 sends them as a
	 * list and closes. Every id, known or not, is then passed to the base class.
	 */
	public final void handleAction(int id, int param)
	{
		switch(id)
		{
			case -1:
				clearPendingDialog();
				break;
			case 0:
				{
					String[] texts = new String[options.length];
					for (int i = 0; i < texts.length; i++)
					{
						// Each slot starts empty and takes the field's text only when it is
						// non-empty.
						texts[i] = "";
						if (options[i].getText().length() > 0)
							texts[i] = options[i].getText();
					}
					Requests.getInstance().sendChoices(action, texts);
					Game.showMessage(Constants.SENT_TEXT, new Button(Constants.CLOSE_LABEL, -1));
				}
				break;
				
			case 1:
				{
					ObjectList array = new ObjectList();
					boolean extraItems = type == Globals.EXTRA_ITEMS_TYPE;

					for(int i = 0; i < options.length; i++)
					{
						String opt = "";
						if (options[i].getText().length() > 0)
							opt = options[i].getText();
						array.add(opt);
					}

					// The list then holds options.length plus two entries, with time and date
					// last.
					if (extraItems)
					{
						// this list type gets the time and the date appended
						array.add(ArrayUtil.timeOfDay());
						array.add(ArrayUtil.date());
					}

					Requests.getInstance().sendList(type, action, array);
					clearPendingDialog();
				}
				break;
		}
		super.handleAction(id, param);
	}

	/**
	 * Here the input parameter is the prompt text, not the field. Width is screenWidth - 30 capped
	 * at 200, so a 320-wide screen gives 200. Height is 15 per wrapped line plus 10, the field
	 * height, margin and both paddings; with 3 lines, lineHeight 12, margin 5 and paddings 15 and
	 * 0 that is 45+10+12+5+15 = 87.
	 */
	public final void showMessage(String input, Button button, boolean numericOnly, String suffix)
	{
		this.isList = false;
		this.isNumeric = false;
		this.button = null;
		focus = null;
		cancelButton = null;
		if(button == null)
		{
			Game.dialog = null;
		}
		width = Game.screenWidth - 30;
		if(width > 200)
			width = 200;
		lines = font.wrap(input, width - 20);
		header = suffix;
		height = 15 * lines.length + 10 + TextField.lineHeight() + Game.margin;
		height += paddingBottom + paddingTop;
		left = Game.centerX - width / 2;
		// Anchors the panel near the screen bottom: screenHeight - 2*margin - height + 15.
		top = Game.screenHeight - (Game.margin << 1) - height + 15;
		// The field sits in the last row, above the reserved bottom padding.
		this.input = new TextField(left + 10, top + height - paddingBottom - (TextField.lineHeight() + 8), width - 20);
		this.input.setMaxLength(100);
		if(numericOnly)
			this.input.setMode(1);
		this.input.setText("");
		// On touch the field gets no keyboard focus; the prompt text is shown as its hint and the
		// method returns early.
		if(Game.touch)
		{
			button.place(left + width / 2, top + height - Button.buttonHeight / 2 - 5, null, button.label);
			closeButton.place(left + width - 13, top + 10, Colors.closeIcon, "");
			focus = closeButton;
			this.button = button;
			this.input.hint = input;
			return;
		}
		else
		{
			// With keys, the caller's button becomes the cancel action and the close button
			// becomes the main one.
			cancelButton = button;
			this.button = closeButton;
		}
		this.input.setFocus(true);
		focus = this.input.cursor;
	}

	/**
	 * texts must have at least options.length entries, since each field is prefilled from it.
	 * Labels are set only when keepProportions is 0.
	 */
	public final void showChoices(String[] options, Button button, short action, short type, String suffix, String[] texts, byte keepProportions)
	{
		this.isList = true;
		this.isNumeric = false;
		this.button = null;
		focus = null;
		cancelButton = null;
		this.options = null;

		rowHeight = 50;
		this.action = action;
		this.type = type;
		if(button == null)
			Game.prompt = null;
		width = Game.screenWidth - 30;
		if(width > 140)
			width = 140;
		this.options = new TextField[options.length];
		
		lines = options;
		header = suffix;
		scrolling = false;
		// More than three options switch to a fixed-height scrolling layout.
		if(this.options.length > 3)
			scrolling = true;

		if(scrolling)
		{
			width = (Game.screenWidth / 4) * 3;
			// Height is four fifths of the screen height, clamped to 210..280; a 480-high screen
			// gives 96*4 = 384, cut to 280.
			height = ((Game.screenHeight / 5) << 2);
			width = Game.screenWidth - 30;
			if(width > 140)
				width = 140;

			if(height < 210)
				height = 210;
			else
			if(height > 280)
				height = 280;

			if(height < 210)
				height = 210;
			else
			if(height > 280)
				height = 280;

			left = Game.centerX - width / 2;
			top = Game.centerY - height / 2;
			// Top never goes above 20, except in fullscreen, where it is forced to 0.
			if (top < 20)
				top = 20;
			if(Game.fullscreen)
				top = 0;
		}
		else
		{
			// Each row is the field height plus 18, the same step used to place the fields and
			// draw the labels.
			height = (TextField.lineHeight() + 18) * lines.length + 6 + Game.margin;
			height += paddingBottom + paddingTop;
			left = Game.centerX - width / 2;
			top = Game.screenHeight - (Game.margin << 1) - height + 15;
		}

		for(int i = 0; i < this.options.length; i++)
		{
			// Row i sits at top + 8 + i * (lineHeight + 18) + paddingTop + margin.
			this.options[i] = new TextField(left + 10, top + 8 + (TextField.lineHeight() + 18) * i + paddingTop + Game.margin, width - 20);
				
			this.options[i].setText("");

		}

		if(Game.touch)
		{
			button.place(left + width / 2, top + height - Button.buttonHeight / 2 - 5, null, button.label);
			closeButton.place(left + width - 13, top + 10, Colors.closeIcon, "");
			// The close button takes focus only when the current screen is not the main screen.
			if (Game.currentScreen != Game.mainScreen)
				focus = closeButton;
			this.button = button;
		}
		else
		{
			cancelButton = button;
			this.button = closeButton;
		}

		if(!Game.touch)
		{
			// Without touch the first field gets focus, so at least one option is needed.
			this.options[0].setFocus(true);
			focus = this.options[0].cursor;
		}

		if(scrolling)
		{
			// The scroll limit is rows * rowHeight - height + margin + 30; 6 rows at 50 with
			// height 280 and margin 5 give 300 - 280 + 35 = 55.
			Screen.scroll.setBounds(0,  this.options.length * rowHeight - height + Game.margin + 30, 0, 0);
			scrollBar = new ScrollBar(left, top, width, height, rowHeight, 0, Screen.scroll.trackSize);
		}
		if(keepProportions == 0)
			for (int i = 0; i < this.options.length; i++)
				this.options[i].setLabel(options[i]);
		for (int i = 0; i < this.options.length; i++)
			this.options[i].setText(texts[i]);
	}

	/**
	 * Same layout as the overload above, but the fields stay empty, get no labels, and on touch
	 * the close button always takes focus.
	 */
	public final void showChoices(String[] options, Button button, short action, short type, String suffix)
	{
		this.isList = true;
		this.isNumeric = false;
		this.button = null;
		focus = null;
		cancelButton = null;
		this.options = null;

		rowHeight = 50;
		this.action = action;
		this.type = type;
		if(button == null)
			Game.prompt = null;
		width = Game.screenWidth - 30;
		if(width > 140)
			width = 140;
		this.options = new TextField[options.length];
		lines = options;
		header = suffix;
		scrolling = false;
		if(this.options.length > 3)
			scrolling = true;

		if(scrolling)
		{
			width = (Game.screenWidth / 4) * 3;
			height = ((Game.screenHeight / 5) << 2);
			width = Game.screenWidth - 30;
			if(width > 140)
				width = 140;

			if(height < 210)
				height = 210;
			else
			if(height > 280)
					height = 280;
			if(height < 210)
				height = 210;
			else
			if(height > 280)
				height = 280;
			left = Game.centerX - width / 2;
			top = Game.centerY - height / 2;
			if (top < 20)
				top = 20;
			if(Game.fullscreen)
				top = 0;
		}
		else
		{
			height = (TextField.lineHeight() + 18) * lines.length + 6 + Game.margin;
			height += paddingBottom + paddingTop;
			left = Game.centerX - width / 2;
			top = Game.screenHeight - (Game.margin << 1) - height + 15;
		}

		for(int i = 0; i < this.options.length; i++)
		{
			this.options[i] = new TextField(left + 10, top + 8 + (TextField.lineHeight() + 18) * i + paddingTop + Game.margin, width - 20);
			this.options[i].setText("");
		}

		if(Game.touch)
		{
			button.place(left + width / 2, top + height - Button.buttonHeight / 2 - 5, null, button.label);
			closeButton.place(left + width - 13, top + 10, Colors.closeIcon, "");
			focus = closeButton;
			this.button = button;
		}
		else
		{
			cancelButton = button;
			this.button = closeButton;
		}
		
		if(!Game.touch)
		{
			this.options[0].setFocus(true);
			focus = this.options[0].cursor;
		}

		if(scrolling)
		{
			Screen.scroll.setBounds(0,  this.options.length * rowHeight - height + Game.margin + 30, 0, 0);
			scrollBar = new ScrollBar(left, top, width, height, rowHeight, 0, Screen.scroll.trackSize);
		}
	}

	/**
	 * Width is two thirds of the screen, capped at 160; the centred field is width - 100 wide, at
	 * least 40. A 240-wide screen gives width 160 and a 60-wide field.
	 */
	public final void showNumberInput(String message, Button button, boolean numericOnly, int defaultValue, long amount, String suffix)
	{
		this.isList = false;
		this.isNumeric = true;
		this.button = null;
		this.focus = null;
		this.cancelButton = null;
		if(button == null)
		{
			Game.dialog = null;
		}
		this.amount = amount;
		this.title = message;
		this.header = "";
		this.suffix = suffix;
		width = (Game.screenWidth / 3) << 1;
		if(width > 160)
			width = 160;

		message = message + " " + "";

		lines = font.wrap(message, width - 20);
		height = 15 * lines.length + 10 + TextField.lineHeight() + Game.margin;
		height += paddingBottom + paddingTop;
		left = Game.centerX - width / 2;
		top = Game.screenHeight - (Game.margin << 1) - height + 15;

		int w = width - 100;
		if(w < 40)
			w = 40;
		input = new TextField(left + (width / 2) - (w / 2), top + height - (TextField.lineHeight() + 8) - paddingBottom, w);
		this.lastText = this.input.getText();
		if(Game.touch)
		{
			button.place(left + width / 2, top + height - Button.buttonHeight / 2 - 5, null, button.label);
			closeButton.place(left + width - 12, top + 10, Colors.closeIcon, "");
			focus = closeButton;
			this.button = button;
			return;
		}
		else
		{
			cancelButton = button;
			this.button = closeButton;
		}
		input.setFocus(true);
		focus = input.cursor;
	}

	/**
	 * Like showNumberInput, but the field is set to mode 1 and the text ends with a total line
	 * built from amount and suffix, which update later rebuilds with amount times the typed
	 * number.
	 */
	public final void showAmountInput(String message, Button button, boolean numericOnly, int defaultValue, long amount, String header, String suffix)
	{
		this.isList = false;
		this.isNumeric = true;
		this.button = null;
		focus = null;
		cancelButton = null;
		if(button == null)
		{
			Game.dialog = null;
		}
		this.amount = amount;
		this.title = message;
		this.header = header;
		this.suffix = suffix;
		width = (Game.screenWidth / 3) << 1;
		if(width > 160)
			width = 160;

		// The total line starts with a newline, which is then wrapped together with the message.
		String msg = "\n";

		msg += Constants.TOTAL_LABEL;
		msg += " ";
		msg += amount;
		msg += " ";
		msg += suffix;

		lines = font.wrap(message + " " + msg, width - 20);
		height = 15 * lines.length + 10 + TextField.lineHeight() + Game.margin;
		height += paddingBottom + paddingTop;
		left = Game.centerX - width / 2;
		top = Game.screenHeight - (Game.margin << 1) - height + 15;

		int w = width - 100;
		if(w < 40)
			w = 40;
		input = new TextField(left + (width / 2) - (w / 2), top + height - (TextField.lineHeight() + 8) - paddingBottom, w);
		input.setMode(1);
		this.lastText = input.getText();
		if(Game.touch)
		{
			button.place(left + width / 2, top + height - Button.buttonHeight / 2 - 5, null, button.label);
			closeButton.place(left + width - 12, top + 10, Colors.closeIcon, "");
			focus = closeButton;
			this.button = button;
			return;
		}
		else
		{
			cancelButton = button;
			this.button = closeButton;
		}
		input.setFocus(true);
		focus = input.cursor;
	}

	public final void draw(ScaledGraphics g)
	{
		Game.drawBackdrop(g);
		Util.drawPanel(g, left, top, width, height, header);
		if(scrolling)
		{
			// Clips to the panel body and shifts drawing up by the scroll offset, so the rows move
			// as the list scrolls.
			g.setClipRect(left + 10, top + Game.margin, width, height - rowHeight - 10);
			g.translate(0, -Screen.scroll.offset);
		}
		int y = top + paddingTop + Game.margin;
		
		if(this.isList)
		{
			for (int i = 0; i < options.length; i++)
			{
				// Label i uses the same row step as the field placement in showChoices.
				font.drawString(g, lines[i], Game.screenWidth / 2, y - 5 + i * (TextField.lineHeight() + 18), 2, true);
				if(scrolling)
					options[i].draw(g);
				else
					options[i].draw(g);
			}
		}
		else
		{
			for (int i = 0; i < lines.length; i++)
				font.drawString(g, lines[i], Game.screenWidth / 2, y + i * 15 - 5, 2, true);
			input.draw(g);
		}

		Game.prepareGraphics(g);
		super.drawChildren(g);
	}

	/**
	 * In list mode the key goes only to the first focused field and the base class is skipped; if
	 * no field has focus, the key falls through to the base class.
	 */
	public final void handleKey(int k)
	{
		if(this.isList)
		{
			for(int i = 0; i < options.length; i++)
			{
				if(options[i].isFocused())
				{
					options[i].handleKey(k);
					return;
				}
			}
		}
		else
		{
			input.handleKey(k);
		}
		super.handleKey(k);
	}

	public final void update()
	{
		// Selection moves first and touches are handled next, so the field updates see this
		// frame's focus.
		moveSelection();
		handleTouch();
		if(this.isList)
		{
			for(int i = 0; i < options.length; i++)
			{
				options[i].update();
			}
		}
		else if(input != null)
		{
			input.update();
			// With keys, focus is put back on the input cursor each frame.
			if(!Game.touch && focus != input.cursor)
				focus = input.cursor;
			// Text that does not parse counts as 0. With amount 25 and "4" typed, the total reads
			// 100. The panel is then resized and the field moved so it stays in the last row as
			// the line count changes.
			if(isNumeric && input.getText().compareTo(lastText) != 0)
			{
				lastText = input.getText();
				int val = 0;
				try
				{
					val = Integer.parseInt(lastText);
				}
				catch(Exception _e) {}

				String msg = "\n";

				msg += Constants.TOTAL_LABEL;
				msg += " ";
				msg += (amount * val);
				msg += " ";
				msg += suffix;

				lines = font.wrap(title + " " + msg, width - 20);
				height = 15 * lines.length + 10 + TextField.lineHeight() + paddingBottom + paddingTop + Game.margin;
				int w = width - 100;
				if(w < 40)
					w = 40;
				left = Game.centerX - width / 2;
				top = Game.screenHeight - (Game.margin << 1) - height + 15;
				input.x = left + (width / 2) - (w / 2);
				input.y = top + height - (TextField.lineHeight() + 8) - paddingBottom;
			}
		}
		super.update();
	}

	public final void moveSelection()
	{
		if (this.isList)
		{
			int previous = selectedIndex;
			// Key 8 moves focus to the next field, wrapping from last to first; key 2 moves back,
			// wrapping from first to last. The key is consumed even when no field has focus.
			if (Game.keys[8])
			{
				for (int i = 0; i < options.length; i++)
				{
					if (options[i].isFocused())
					{
						options[i].setFocus(false);
						if (i < options.length - 1)
						{
							options[i + 1].setFocus(true);
							selectedIndex = i + 1;
							if (!Game.touch)
								focus = options[i + 1].cursor;
						}
						else
						{
							options[0].setFocus(true);
							selectedIndex = 0;
							if (!Game.touch)
								focus = options[0].cursor;
						}
						break;
					}
				}
				Game.consumeKey(8);
			}
			else
			if (Game.keys[2])
			{
				for (int i = 0; i < options.length; i++)
				{
					if (options[i].isFocused())
					{
						options[i].setFocus(false);
						if (i > 0)
						{
							options[i - 1].setFocus(true);
							selectedIndex = i - 1;
							if (!Game.touch)
								focus = options[i - 1].cursor;
						}
						else
						{
							options[options.length - 1].setFocus(true);
							selectedIndex = options.length - 1;
							if (!Game.touch)
								focus = options[options.length - 1].cursor;
						}
						break;
					}
				}
				Game.consumeKey(2);
			}
			selectedIndex = Util.clamp(selectedIndex, options.length - 1, false);
			// A new selection scrolls by selectedIndex * 40 - height / 2 + 40 + margin; index 3
			// with height 280 and margin 5 gives 120 - 140 + 45 = 25.
			if (previous  != selectedIndex)
				Screen.scroll.scrollTo(0, selectedIndex * 40 - height / 2 + 40 + Game.margin);
		}
		super.moveSelection();
	}

	public final void handleTouch()
	{
		// The base class handles the touch before the fields.
		super.handleTouch();
		if(this.isList)
		{
			if (!scrolling)
			{
				for(int i = 0; i < options.length; i++)
				{
					options[i].handleTouch();
				}
			}
			else
			{
				if(Game.isPointerIn(left, top + Game.margin, width, height - Game.margin))
				{
					for(int i = 0; i < options.length; i++)
					{
						// A field already being pressed keeps the touch, so no row is picked from
						// the pointer.
						if(options[i].pressed)
							return;
					}
					// row under the touch point, taking the scroll offset into account
					int index = (Screen.scroll.offset + Game.pointerY - top - Game.margin) / rowHeight;
					if(index >= 0 && index < options.length)
						if(Game.touch)
						{
							options[index].setFocus(true);
							options[index].activate();
						}
						else
							options[index].handleTouch();
					// Any click inside the panel is consumed, even when it falls outside every
					// row.
					Game.pointerClicked = false;
				}
			}
		}
		else
		{
			if(this.input != null)
				this.input.handleTouch();
		}
		if(scrolling)
		{
			if (Game.touch && scrollBar != null)
				scrollBar.drag();
			else
				Screen.scroll.update();
		}
		if(Game.touch && scrollBar != null)
		{
			scrollBar.update();
			// The scroll bar's offset is copied into the shared scroll state, which draw and the
			// row hit test read.
			Screen.scroll.offset = scrollBar.offset;
		}
	}

	/**
	 * Returns the current texts in option order; only valid after a showChoices call has built the
	 * fields.
	 */
	public final String[] getOptionTexts()
	{
		String[] result = new String[options.length];
		for(int i = 0; i < options.length; i++)
			result[i] = options[i].getText();
		return result;
	}

	/**
	 * Unlike initStatics, this also resets rowHeight.
	 */
	public static void clearStatics()
	{
		paddingBottom = 0;
		paddingTop = 0;
		rowHeight = 0;
	}
}
