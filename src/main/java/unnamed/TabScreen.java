/*
 * Shows a set of tabs with a shared back command, routing keys, pointer input, drawing and updates
 * to the selected tab. Focus is either on the tab strip (contentFocus 0), where left and right
 * keys change tabs, or inside the selected tab, which then gets the input. A static cooldown is
 * reset to 10 whenever menus or dialogs block the screen and counts down per update. Several tab
 * changes also advance the tutorial guide when it is at a matching step.
 */
package unnamed;

public final class TabScreen extends Screen {
    /**
     * Index into tabList of the selected tab; kept in range with Scroller.limit after each change.
     */
    public int tabIndex = 0;
    public ObjectList tabList = new ObjectList("TabScreenNew VecTabScreen");
    private static MenuItem backCommand;
    /**
     * Ten-tick hold set when entering, changing tabs or being blocked by a menu or dialog.
     */
    public static int cooldown;
    public static int panelWidth;
    public static int panelY;

    public static void initStatics() {
        cooldown = 0;
    }

    /**
     * panelWidth is the screen width less 20; on touch screens the back command is placed at it as
     * an icon.
     */
    public TabScreen() {
        backCommand = new MenuItem(Layout.backText, 0, this);
        panelWidth = Game.screenWidth - 5 * 4;
        panelY = 17;
        if (Game.touchScreen)
            backCommand.place(panelWidth, panelY, Assets.panelIcon, "");

    }

    /**
     * Only non-touch layouts use the text label, so it is refreshed after layout text changes.
     */
    public static void refreshPanel() {
        if (!Game.touchScreen) {
            backCommand.label = Layout.backText;
        }
    }

    public final void show() {

    }

    /**
     * Entering at guide step (6, 2) forces the third tab. Touch screens start with focus in the
     * tab content and select its first item.
     */
    public final void enterScreen(Screen prev) {
        cooldown = 10;
        if (World.guide.isAt(6, 2)) {
            tabIndex = 2;
        }
        if (Game.touchScreen) {
            FontLoader.contentFocus = 1;
            currentTab().activate();
            FontLoader.itemIndex = 0;
            centerCommand = backCommand;
        } else {
            FontLoader.contentFocus = 0;
        }
        super.show();
        // Set on the screen now current after super.show, so the back command can return to prev.
        Game.currentScreen.previousScreen = prev;
    }

    public final void handleClick(int id, int param) {
        switch (id) {
            case 0:
                // Returns to the game screen when there is nothing distinct to go back to or the
                // current screen is the home screen; otherwise re-enters the previous screen with
                // its own previous screen.
                if (previousScreen == null || previousScreen == Game.currentScreen || Game.currentScreen == Game.homeScreen) {
                    Game.gameScreen.show();
                } else {
                    previousScreen.enterScreen(previousScreen.previousScreen);
                }
                // The guide moves on only after the back action at step (4, 9).
                if (World.guide.isAt(4, 9)) {
                    World.guide.advance();
                    World.guide.refresh();
                    return;
                }
                break;
        }
    }

    /**
     * The old list is emptied before being replaced by m.
     */
    public final void setTabList(ObjectList m) {
        this.tabList.clear();
        this.tabList = m;
    }

    public final void drawScreen(GameGraphics g) {
        FontLoader tab = currentTab();
        Game.resetView(g);

        // Draws the tab strip first so the selected tab's content is drawn over the same reset
        // view.
        FontLoader.current().drawTabs(g, tab.title, tabIndex, tabList, false);
        tab.drawContent(g);

        Game.resetView(g);
        // Commands are drawn only when nothing overlays the screen; otherwise cooldown is held at
        // 10.
        if (!Game.menus.visible && Game.dialog == null && Game.prompt == null && Game.currentScreen == this) {
            if (Game.touchScreen) {
                super.drawPanel(g);
            } else if (FontLoader.contentFocus == 0) {
                drawCommands(g);
            } else {
                tab.drawControls(g);
            }
        } else {
            cooldown = 10;
        }
        if (World.guide.hintIndex >= 0 && !Game.menus.visible && Game.dialog == null && Game.prompt == null && tab.kind != 0) {
            World.guide.drawHint(g, null, tab.kind);
        }
    }

    public final void updateScreen() {
        // The game screen behind keeps running while this screen is open.
        if (previousScreen == Game.gameScreen)
            previousScreen.updateScreen();
        FontLoader tab = currentTab();
        if (!Game.menus.visible && Game.dialog == null && Game.currentScreen == this) {
            tab.update();
        }
        if (!Game.menus.visible && Game.dialog == null) {
            if (cooldown > 0)
                cooldown--;
        } else {
            cooldown = 10;
        }
    }

    /**
     * Casts the selected entry, so every element of tabList must be a FontLoader.
     */
    private FontLoader currentTab() {
        return (FontLoader) tabList.get(tabIndex);
    }

    public final void handleKeys() {
        if (!Game.menus.visible && Game.dialog == null && Game.prompt == null) {

            FontLoader tab;
            // Focus 0 means the tab strip: key 2 goes to the previous tab, key 8 to the next, key
            // 4 or 6 moves focus into the tab.
            if (FontLoader.contentFocus == 0) {
                cooldown = 10;
                leftCommand = null;
                centerCommand = backCommand;
                rightCommand = null;
                int prev = tabIndex;

                if (Game.keysPressed[2]) {
                    tabIndex--;
                    Game.clearKeys();
                    // Changing tabs drops any item selection or drag in progress.
                    if (Selection.active) {
                        Selection.selectedItem = Selection.hoverItem =
                                Selection.dragItem = null;
                        Selection.active = false;
                    }
                } else if (Game.keysPressed[8]) {
                    tabIndex++;
                    Game.clearKeys();
                    if (Selection.active) {
                        Selection.selectedItem = Selection.hoverItem =
                                Selection.dragItem = null;
                        Selection.active = false;
                    }
                } else if (Game.keysPressed[4] || Game.keysPressed[6]) {
                    Game.clearKeys();
                    Game.clearKeyRepeat();
                    selectCurrentTab();
                }

                tabIndex = Scroller.limit(tabIndex, tabList.size() - 1, true);
                if (prev != tabIndex)
                    Screen.scroller.scrollY = 0;
                // Kinds 7 and 11 are activated as soon as they become selected, without focus
                // moving into them.
                if ((tab = currentTab()).kind == 7 || tab.kind == 11)
                    tab.activate();

                // At each listed guide step, landing on the expected tab kind activates it and
                // advances the guide; step (9, 1) increments step directly instead of calling
                // advance.
                if (World.guide.isAt(3, 8)) {
                    if (tab.kind == 1) {
                        tab.activate();
                        World.guide.advance();
                        World.guide.refresh();
                    }

                } else if (World.guide.isAt(7, 9)) {
                    if (tab.kind == 3) {
                        tab.activate();
                        World.guide.advance();
                        World.guide.refresh();
                    }

                } else if (World.guide.isAt(9, 1)) {
                    if (tab.kind == 4) {
                        tab.activate();
                        World.guide.step++;
                        World.guide.refresh();
                    }
                }
                super.handleKeys();
                return;
            } else {
                if (!Game.menus.visible && Game.dialog == null) {
                    currentTab().handleInput();
                    return;
                }
            }

        }
    }

    public final void handlePointer() {
        if (!Game.menus.visible && Game.dialog == null && Game.prompt == null) {

            FontLoader tab;
            // While a drag is in progress on a kind 10 tab, the tab strip and the screen ignore
            // the pointer.
            if ((tab = currentTab()).kind == 10 && Selection.dragState != 0) {
                return;
            }
            int tabsX = FontLoader.current().tabX;
            // The strip starts one fifth of the view width in; its height is one row per tab.
            int tabsY = Game.viewWidth * 1 / 5;
            FontLoader.current();
            int tabsWidth = FontLoader.rowHeight + FontLoader.margin * 2, tabsHeight = FontLoader.rowHeight
                    * tabList.size();

            if (Game.isPointerInside(tabsX, tabsY, tabsWidth, tabsHeight)) {
                FontLoader.current();
                // Index is the pointer offset past that start divided by row height; with
                // viewWidth 240, rowHeight 30 and pointerX 110, (110 - 48) / 30 gives 2.
                int index = (Game.pointerX - (Game.viewWidth * 1 / 5)) / FontLoader.rowHeight;
                index = Scroller.limit(index, tabList.size() - 1, false);
                if (index != tabIndex) {
                    if (Selection.active) {
                        Selection.selectedItem = Selection.hoverItem =
                                Selection.dragItem = null;
                        Selection.active = false;
                    }
                    cooldown = 10;
                    tabIndex = index;
                    selectCurrentTab();

                    tab = currentTab();
                    if (World.guide.isAt(3, 8)) {
                        if (tab.kind == 1) {
                            World.guide.advance();
                            World.guide.refresh();
                        }

                    } else if (World.guide.isAt(7, 9)) {
                        if (tab.kind == 3) {
                            World.guide.advance();
                            World.guide.refresh();
                        }

                    } else if (World.guide.isAt(9, 1)) {
                        if (tab.kind == 4) {
                            World.guide.step++;
                            World.guide.refresh();
                        }
                    }
                }
                // Marks the press as handled by the tab strip.
                Game.pointerPending = false;
            }
            // Goes to the newly selected tab when the click changed tabs.
            tab.onPointer();
            super.handlePointer();
        }
    }

    /**
     * Moves focus from the strip into the selected tab and activates it.
     */
    private void selectCurrentTab() {
        FontLoader.contentFocus = 1;
        (currentTab()).activate();
    }

    public final void keyTyped(int key) {
        currentTab().keyTyped(key);
        super.keyTyped(key);
    }

    /**
     * Releases the shared back command and zeroes the static layout values.
     */
    public static void clearStatics() {
        backCommand = null;
        cooldown = panelWidth = panelY = 0;
    }

    static {
        // Registers with Static under id 34, then sets the cooldown to 0.
        Static.regClass(34);
        initStatics();
    }
}
