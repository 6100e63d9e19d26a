/*
 * Shows the loaded server list as a scrollable column of buttons, one per server, and handles the
 * choice. The constructor parses the list, sizes and centres the box, and hands scrolling to a
 * ScrollList. update copies the ScrollList's selection back for paint, and onSelect with id 0
 * stores the chosen server and opens the next screen.
 */
package game3;

import game3.com.silverknight.TemMidlet;

public final class ServerListScreen extends Screen {
   private int listX;
   private int listY;
   private int listWidth;
   private int listHeight;
   private int selectedIndex;
   private int rowHeight;
   private ScrollList scrollList;
   private ObjectList entries = new ObjectList("List_Ip_Server_Screen vecchoice");

   public ServerListScreen() {
      ScreenManager.parseServers(ScreenManager.serverList = TemMidlet.loadServerList(Game.serverListSetting), false);
      this.rowHeight = Game.rowPixels;
      this.listWidth = Game.screenWidth - 20;
      if(this.listWidth > 180) {
         this.listWidth = 180;
      }

      this.listHeight = ArrayUtil.servers.length * this.rowHeight;
      int overflow = 0;
      // Caps the box at four fifths of the screen height, and the excess becomes scroll overflow.
      // For example, a 320-pixel screen caps it at 256, so 12 rows of 30 pixels give an overflow
      // of 104.
      if(this.listHeight > Game.screenHeight / 5 << 2) {
         overflow = this.listHeight - (Game.screenHeight / 5 << 2);
         this.listHeight = Game.screenHeight / 5 << 2;
      }

      this.listX = Game.centerX - this.listWidth / 2;
      // Centred and shifted down half a row, because paint draws the title panel one row above
      // listY.
      this.listY = Game.centerY - this.listHeight / 2 + this.rowHeight / 2;
      this.entries.clear();

      for(int i = 0; i < ArrayUtil.servers.length; ++i) {
         this.entries.add(new Button(ArrayUtil.servers[i][0], 0, i, this));
      }

      if(Game.hasSelection) {
         this.selectedIndex = -1;
      }

      this.scrollList = new ScrollList(this.listX, this.listY, this.listWidth, this.listHeight, this.rowHeight, ArrayUtil.servers.length, overflow, this.selectedIndex, this.entries);
   }

   public final void onSelect(int id, int server) {
      switch(id) {
      case 0:
         boolean wasOffline;
         // Unsaved settings are written before the login screen is cleared and reloaded.
         if(Config.get().dirty) {
            Config.get().save();
         }

         Game.selectedServer = (byte)server;
         Game.loginScreen.clear();
         wasOffline = Game.offline;
         // Offline means the chosen server's status is 0. Only a change of that flag refreshes the
         // screen and shows the message.
         if((Game.offline = Game.serverStatus[Game.selectedServer] == 0) != wasOffline) {
            ScreenManager.refresh();
            Game.showMessage(Constants.statusChangedText);
         }

         if(Game.offline) {
            Input.loading = true;
         } else {
            Input.loading = false;
         }

         if(Feature.active) {
            Input.loading = false;
            new AddressScreen();
            ScreenManager.refresh();
         }

         // These checks run after the offline check and override its loading flag. With
         // Capabilities, only servers 0 and 1 open a screen.
         if(Capabilities.supported) {
            Input.loading = false;
            if(Game.selectedServer == 0) {
               new CharacterScreen();
            } else if(Game.selectedServer == 1) {
               new ServerScreen();
            }

            ScreenManager.refresh();
         }

         Game.loginScreen.load(Game.selectedServer);
      }

   }

   public final void paint(ScaledGraphics g) {
      Layers.paint(g);
      if(Colors.mode == 0) {
         g.drawImage(Util.panelImage, 0, 0, 0);
      } else if(Colors.mode == 1) {
         Colors.drawFrame(g);
      }

      Util.drawPanel(g, this.listX, this.listY - this.rowHeight, this.listWidth, this.listHeight + this.rowHeight, Constants.listTitle);
      g.setClipRect(this.listX, this.listY, this.listWidth, this.listHeight);
      // Rows are clipped to the box and shifted up by the scroll offset. The highlight is a
      // 22-pixel bar centred in the selected row, and separators are drawn only between rows.
      g.translate(0, -this.scrollList.scrollOffset);
      if(this.selectedIndex > -1) {
         g.setColor(-3689060);
         g.fillRect(this.listX + 5, this.listY + this.selectedIndex * this.rowHeight + this.rowHeight / 2 - 11, this.listWidth - 10, 22);
      }

      for(int i = 0; i < this.entries.size(); ++i) {
         Button entry = (Button)this.entries.get(i);
         Font.normal.drawString(g, entry.label, this.listX + this.listWidth / 2, this.listY + this.rowHeight / 2 + i * this.rowHeight - 6, 2, true);
         if(i < this.entries.size() - 1) {
            g.setColor(Util.palette[4]);
            g.fillRect(this.listX + 8, this.listY + (i + 1) * this.rowHeight - 1, this.listWidth - 16, 1);
         }
      }

   }

   public final void update() {
      this.scrollList.update();
      this.selectedIndex = this.scrollList.selected;
      // A selection past the last entry is cleared in both places, so paint draws no highlight.
      if(this.selectedIndex >= this.entries.size()) {
         this.selectedIndex = -1;
         this.scrollList.selected = -1;
      }

      Layers.update();
   }
}
