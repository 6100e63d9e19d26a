/*
 * Shows the stored server list as a scrollable, clipped list under a titled panel. The constructor
 * sizes and centres the list from the screen size and server count and builds one row per server,
 * and update copies the selection from the list widget each frame. Picking a row stops audio and
 * closes the connection. It records the server and its primary flag, may swap to an intro or login
 * screen, and then reconnects to the chosen server.
 */
package game;

import game.com.silverknight.TemMidlet;

public final class ServerListScreen extends Screen
{
	private int listX;
	private int listY;
	private int listWidth;
	private int listHeight;
	private int selectedIndex;
	private int itemHeight;
	private ListWidget list;
	private ItemList items;

	public ServerListScreen()
	{
		items = new ItemList("List_Ip_Server_Screen vecchoice");
		// The stored setting becomes the loader's current value and is loaded before Clock.servers
		// is read below.
		ServerListLoader.load(ServerListLoader.current = TemMidlet.storedSetting(Game.serversSetting), false);
		itemHeight = Game.lineHeight;
		// Width is the screen minus a 10-pixel margin each side, capped at 180.
		listWidth = Game.screenWidth - 20;
		if (listWidth > 180)
		{
			listWidth = 180;
		}
		listHeight = Clock.servers.length * itemHeight;
		int scrollOff = 0;
		// The list is limited to four fifths of the screen height
		if (listHeight > Game.screenHeight / 5 << 2)
		{
			// The hidden part becomes the scroll offset: 10 servers of 20 pixels on a 160-pixel
			// screen give a 200 list, a 128 limit and an offset of 72.
			scrollOff = listHeight - (Game.screenHeight / 5 << 2);
			listHeight = Game.screenHeight / 5 << 2;
		}
		listX = Game.centerX - listWidth / 2;
		// Half a row lower than centred; draw places the panel title in the row above listY.
		listY = Game.centerY - listHeight / 2 + itemHeight / 2;
		items.clear();
		for (int i = 0; i < Clock.servers.length; ++i)
		{
			Command row = new Command(Clock.servers[i][0], 0, i, this);
			items.add(row);
		}
		if (Game.touchScreen)
		{
			// Touch screens start with nothing highlighted; otherwise the first row is selected.
			selectedIndex = -1;
		}
		list = new ListWidget(listX, listY, listWidth, listHeight, itemHeight, Clock.servers.length, scrollOff, selectedIndex, items);
	}

	public final void onMenuSelect(int choice, int index)
	{
		switch (choice)
		{
			case 0:
				if (AudioPlayer.getInstance().playing)
				{
					AudioPlayer.getInstance().stop();
				}
				Game.serverIndex = (byte)index;
				Game.connection.close();
				boolean wasPrimary = Game.primaryServer;
				// The primary flag follows the chosen server's type, and a change of type resets
				// the loader and shows a notice.
				if ((Game.primaryServer = Game.serverTypes[Game.serverIndex] == 0) != wasPrimary)
				{
					ServerListLoader.reset();
					Game.showMessage(Constants.serverChangedText);
				}
				if (Game.primaryServer)
				{
					ServerFlags.primary = true;
				}
				else
				{
					ServerFlags.primary = false;
				}
				// A pending startup or an active login replaces the current screen; for login,
				// server 0 and server 1 each get their own login screen.
				if (StartupState.pending)
				{
					ServerFlags.primary = false;
					new IntroScreen();
					ServerListLoader.reset();
				}
				if (LoginState.active)
				{
					ServerFlags.primary = false;
					if (Game.serverIndex == 0)
					{
						new LoginScreen();
					}
					else if (Game.serverIndex == 1)
					{
						new AltLoginScreen();
					}
					ServerListLoader.reset();
				}
				// The connection is opened last, after all server state is set.
				Game.connection.connect(Game.serverIndex);
				break;
		}
	}

	public final void draw(GameGraphics g)
	{
		Scenery.draw(g);
		if (Colors.backgroundMode == 0)
		{
			g.drawImage(Panel.backgroundImage, 0, 0, 0);
		}
		else if (Colors.backgroundMode == 1)
		{
			Colors.drawBackground(g);
		}
		Panel.drawPanel(g, listX, listY - itemHeight, listWidth, listHeight + itemHeight, Constants.serverListTitle);
		g.setClip(listX, listY, listWidth, listHeight);
		// Rows are drawn in list coordinates, and the shift by the scroll position slides them
		// inside the clip.
		g.translate(0, -list.scrollY);
		if (selectedIndex > -1)
		{
			g.setColor(-3689060);
			// A 22-pixel bar centred on the selected row.
			g.fillRect(listX + 5, listY + selectedIndex * itemHeight + itemHeight / 2 - 11, listWidth - 10, 22);
		}
		for (int i = 0; i < items.size(); ++i)
		{
			Command row = (Command)items.get(i);
			Font.standard.drawString(g, row.label, listX + listWidth / 2, listY + itemHeight / 2 + i * itemHeight - 6, 2, true);
			// Separators go between rows only, none after the last.
			if (i < items.size() - 1)
			{
				g.setColor(Panel.palette[4]);
				g.fillRect(listX + 8, listY + (i + 1) * itemHeight - 1, listWidth - 16, 1);
			}
		}
	}

	public final void update()
	{
		list.update();
		selectedIndex = list.selectedIndex;
		// An index past the last row clears the selection both here and in the widget.
		if (selectedIndex >= items.size())
		{
			selectedIndex = -1;
			list.selectedIndex = selectedIndex;
		}
		Scenery.update();
	}
}
