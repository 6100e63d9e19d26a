/*
 * Screen for choosing a game server from Clock.servers. The constructor restores the saved server
 * preference, sizes and centres the window, and fills a menu with one row per server, each
 * carrying action 0 and its index. A ListWidget handles scrolling and selection; update copies its
 * selected index, and draw paints the window, the highlight, the labels and the separators.
 * Picking a row switches the active server, updates HUD visibility and may reopen the register or
 * login screen.
 */
package game2;

import game2.com.silverknight.TemMidlet;

public final class ServerListScreen extends GameScreen {
    private int x;
    private int y;
    private int width;
    private int height;
    private int selected;
    private int rowHeight;
    private ListWidget list;
    private ObjectList menu = new ObjectList("List_Ip_Server_Screen vecchoice");

    public ServerListScreen() {
        // The stored preference becomes ServerList.current and is applied at once, with false as
        // the second argument.
        ServerList.apply(ServerList.current = TemMidlet.readPreference(GameState.settingKey), false);
        this.rowHeight = GameState.lineHeight;
        // Width is the screen width minus 20, capped at 180.
        this.width = GameState.screenWidth - 20;
        if (this.width > 180) {
            this.width = 180;
        }
        this.height = Clock.servers.length * this.rowHeight;
        int limitH = 0;
        // Keep the visible list within four fifths of the screen height
        if (this.height > GameState.screenHeight / 5 << 2) {
            // For example, a 320-pixel screen allows 320 / 5 << 2 = 256 pixels. Twelve 30-pixel
            // rows need 360, so 104 goes to limitH and the height becomes 256. limitH is handed to
            // the ListWidget.
            limitH = this.height - (GameState.screenHeight / 5 << 2);
            this.height = GameState.screenHeight / 5 << 2;
        }

        this.x = GameState.centerX - this.width / 2;
        // The half-row shift moves the list down; draw places the window title in the row above y.
        this.y = GameState.centerY - this.height / 2 + this.rowHeight / 2;
        this.menu.clear();

        int i;
        for (i = 0; i < Clock.servers.length; ++i) {
            this.menu.add(new ItemPanel(Clock.servers[i][0], 0, i, this));
        }

        // On touch devices no row starts highlighted; otherwise selected keeps its default of 0.
        if (GameState.touch) {
            this.selected = -1;
        }

        this.list = new ListWidget(this.x, this.y, this.width, this.height, this.rowHeight, Clock.servers.length, limitH, this.selected, this.menu);
    }

    public final void onMenuAction(int menuAction, int option) {
        // Only action 0 is handled, and option is the server index stored in the chosen row.
        switch (menuAction) {
            case 0:
                if (Dispatcher.getInstance().active) {
                    Dispatcher.getInstance().stop();
                }

                GameState.serverIndex = (byte) option;
                // The session is reset here and selects the new server only at the end, after the
                // screen changes.
                GameState.session.reset();
                boolean wasPrimary = GameState.primaryServer;
                // Whether the server is primary is recomputed from serverModes; when it changes,
                // the server list is reset and a message is shown.
                if ((GameState.primaryServer = GameState.serverModes[GameState.serverIndex] == 0) != wasPrimary) {
                    ServerList.reset();
                    GameState.showMessage(Constants.serverChangedText);
                }

                if (GameState.primaryServer) {
                    HudState.visible = true;
                } else {
                    HudState.visible = false;
                }

                // An active register flow hides the HUD even for the primary server.
                if (RegisterFlow.active) {
                    HudState.visible = false;
                    new RegisterScreen();
                    ServerList.reset();
                }

                if (LoginFlow.active) {
                    HudState.visible = false;
                    // Index 0 opens LoginScreen and index 1 opens AltLoginScreen; any other index
                    // opens no login screen.
                    if (GameState.serverIndex == 0) {
                        new LoginScreen();
                    } else if (GameState.serverIndex == 1) {
                        new AltLoginScreen();
                    }
                    ServerList.reset();
                }

                GameState.session.select(GameState.serverIndex);
        }
    }

    public final void draw(ScaledGraphics g) {
        UiRenderer.paint(g);
        if (Hud.mode == 0) {
            g.drawImage(Images.background, 0, 0, 0);
        } else if (Hud.mode == 1) {
            Hud.drawFrame(g);
        }

        // The window starts one row above y so its title sits over the list.
        WindowFrame.drawWindow(g, this.x, this.y - this.rowHeight, this.width, this.height + this.rowHeight, Constants.serverListTitle);
        g.setClipScaled(this.x, this.y, this.width, this.height);
        // Clipping to the list area and shifting by scrollY hides any rows scrolled out of view.
        g.translateScaled(0, -this.list.scrollY);
        int i;
        if (this.selected > -1) {
            g.setColor(-3689060);
            // The 22-pixel bar is centred on the selected row: its top is the row's middle minus
            // 11.
            g.fillRectScaled(this.x + 5, this.y + this.selected * this.rowHeight + this.rowHeight / 2 - 11, this.width - 10, 22);
        }

        for (i = 0; i < this.menu.size(); ++i) {
            ItemPanel p = (ItemPanel) this.menu.get(i);
            Font.standard.drawString(g, p.label, this.x + this.width / 2, this.y + this.rowHeight / 2 + i * this.rowHeight - 6, 2, true);
            // Separators are drawn between rows only, never below the last one.
            if (i < this.menu.size() - 1) {
                g.setColor(WindowFrame.colors[4]);
                g.fillRectScaled(this.x + 8, this.y + (i + 1) * this.rowHeight - 1, this.width - 16, 1);
            }
        }
    }

    public final void update() {
        this.list.update();
        this.selected = this.list.selectedIndex;
        // A selection past the last row resets both this screen and the widget to -1.
        if (this.selected >= this.menu.size()) {
            this.selected = -1;
            this.list.selectedIndex = -1;
        }

        UiRenderer.tick();
    }
}
