/*
 * Shows a screen of tabbed pages, one active at a time via tabIndex, and routes keys, pointer
 * input, updates and drawing to the current page. A static inputMode on TabPage splits control: at
 * 0 this screen moves between tabs and shows its own soft keys, at 1 the page handles input
 * itself. The static close button is built by each instance's initializer and shared by all of
 * them. Tutorial steps advance when the player reaches certain tab kinds, and the static timer is
 * held at 10 while a popup or dialog is open and counts down otherwise.
 */
package game3;

public final class TabScreen extends Screen {
    public int		tabIndex			= 0;
    public ObjectList	tabs				= new ObjectList("TabScreenNew VecTabScreen");
    private static Button	closeButton;

    /**
     * closeButton is null until a TabScreen is constructed and again after clearStatics, so this
     * call needs a live instance first.
     */
    public static void resetCloseLabel() {
        if (!Game.touch) {
            closeButton.label = Constants.CLOSE_LABEL;
        }
    }

    public final void onShow() {}

    static {
        Static.regClass(34);
        initStatics();
    }

    public static void initStatics() {
        timer = 0;
    }

    private TabPage currentTab() {
        return (TabPage)tabs.get(tabIndex);
    }

    /**
     * The old list is cleared before the reference is replaced, so any other holder of that list
     * sees it emptied.
     */
    public final void setTabs(ObjectList newTabs) {
        tabs.clear();
        tabs = newTabs;
    }

    public final void handleKey(int id, int param) {
        switch (id) {
        // Goes back to the previous screen only when it exists, differs from the current screen,
        // and the current screen is not the main one; otherwise the main screen is re-shown.
        case 0: {
            if (previous != null && previous != Game.currentScreen && Game.currentScreen != Game.mainScreen) {
                previous.enter(previous.previous);
            } else {
                Game.mainScreen.onShow();
            }
            if (Globals.tutorial.isStep(4, 9)) {
                Globals.tutorial.nextStage();
                Globals.tutorial.commit();
            }
        }
        default: {}
        }
    }

    public final void enter(Screen from) {
        timer = 10;
        // At this tutorial step the screen opens on tab 2 whatever tab was last used.
        if (Globals.tutorial.isStep(6, 2)) {
            tabIndex = 2;
        }
        // On touch devices the page takes input at once, with its selection reset and the close
        // button as the right command.
        if (Game.touch) {
            TabPage.inputMode = 1;
            currentTab().refresh();
            TabPage.selection = 0;
            rightCommand = closeButton;
        } else {
            TabPage.inputMode = 0;
        }
        super.onShow();
        // Assigned after super.onShow(), so it lands on whatever Game.currentScreen is once that
        // call returns.
        Game.currentScreen.previous = from;
    }

    public final void handleInput() {
        if (!Game.popup.active && Game.dialog == null && Game.prompt == null) {
            // Mode 0 is tab navigation: keys 2 and 8 step to the previous or next tab and close
            // any open Dialog, and keys 4 or 6 hand input to the page.
            if (TabPage.inputMode == 0) {
                timer = 10;
                leftCommand = null;
                centerCommand = null;
                rightCommand = closeButton;
                int initialTab = tabIndex;
                if (Game.keys[2]) {
                    tabIndex--; Game.resetKeys();
                    if (Dialog.visible) {
                        Dialog.message = null;
                        Dialog.title = null;
                        Dialog.portrait = null;
                        Dialog.visible = false;
                    }
                } else if (Game.keys[8]) {
                    tabIndex++; Game.resetKeys();
                    if (Dialog.visible) {
                        Dialog.message = null;
                        Dialog.title = null;
                        Dialog.portrait = null;
                        Dialog.visible = false;
                    }
                } else if (Game.keys[4] || Game.keys[6]) {
                    Game.resetKeys();
                    Game.clearInput();
                    activateTab();
                }
                // The index is clamped to the last tab after stepping; a change of tab resets the
                // shared scroll offset to the top.
                tabIndex = Util.clamp(tabIndex, tabs.size() - 1, true);
                if (initialTab != tabIndex) {
                    Screen.scroll.offset = 0;
                }
                TabPage tab = currentTab();
                // Pages of kind 7 and 11 are refreshed on every input pass while in navigation
                // mode.
                if (tab.kind == 7 || tab.kind == 11) {
                    tab.refresh();
                }
                // Reaching the tab kind that the current tutorial step waits for (1, 3 or 4)
                // refreshes it and advances the tutorial.
                if (Globals.tutorial.isStep(3, 8)) {
                    if (tab.kind == 1) {
                        tab.refresh();
                        Globals.tutorial.nextStage();
                        Globals.tutorial.commit();
                    }
                } else if (Globals.tutorial.isStep(7, 9)) {
                    if (tab.kind == 3) {
                        tab.refresh();
                        Globals.tutorial.nextStage();
                        Globals.tutorial.commit();
                    }
                } else if (Globals.tutorial.isStep(9, 1)) {
                    if (tab.kind == 4) {
                        tab.refresh();
                        Globals.tutorial.stepIndex++;
                        Globals.tutorial.commit();
                    }
                }

                super.handleInput();
            } else {
                // In mode 1 the current page gets the input; this screen's navigation and
                // super.handleInput are skipped.
                Util activeTab = currentTab();
                if (!Game.popup.active && Game.dialog == null) {
                    activeTab.handleInput();
                }
            }
        }
    }

    public final void update() {
        // The main screen keeps updating underneath when it is the one this screen was opened
        // from.
        if (previous == Game.mainScreen) {
            previous.update();
        }
        TabPage tab = currentTab();
        if (!Game.popup.active && Game.dialog == null && Game.currentScreen == this) {
            tab.update();
        }
        // While a popup or dialog is open the timer is pinned at 10; otherwise it counts down to
        // 0.
        if (!Game.popup.active && Game.dialog == null) {
            if (timer > 0) {
                timer--;
            }
        } else {
            timer = 10;
        }
    }

    private void activateTab() {
        TabPage.inputMode = 1;
        TabPage tab = currentTab();
        tab.refresh();
    }

    public final void handlePointer() {
        if (!Game.popup.active && Game.dialog == null && Game.prompt == null) {
            TabPage tab = currentTab();
            // A kind-10 page with a pending Dialog action takes no pointer input here, and neither
            // does the base screen.
            if (tab.kind == 10 && Dialog.pendingAction != 0) {
                return;
            }
            // The tab bar hit area starts at a fifth of the screen height, with one tabHeight per
            // tab. With screen height 320 the bar top is 64, so for tabHeight 40 and pointerY 150
            // the offset is 86 and tab 2 is picked.
            int barX	= TabPage.shared().tabBarX;
            int barY		= 0 + Game.screenHeight / 5;
            int barWidth		= TabPage.tabHeight + (TabPage.tabPadding << 1);
            int barHeight		= TabPage.tabHeight * tabs.size();
            if (Game.isPointerIn(barX, barY, barWidth, barHeight)) {
                int delta = Game.pointerY - (0 + Game.screenHeight / 5);
                int tabUnderPointer = delta / TabPage.tabHeight;
                int newTab = Util.clamp(tabUnderPointer, tabs.size() - 1, false);
                if (newTab != tabIndex) {
                    if (Dialog.visible) {
                        Dialog.message = null;
                        Dialog.title = null;
                        Dialog.portrait = null;
                        Dialog.visible = false;
                    }
                    timer = 10;
                    tabIndex = newTab;
                    activateTab();
                    tab = currentTab();
                    if (Globals.tutorial.isStep(3, 8)) {
                        if (tab.kind == 1) {
                            Globals.tutorial.nextStage();
                            Globals.tutorial.commit();
                        }
                    } else if (Globals.tutorial.isStep(7, 9)) {
                        if (tab.kind == 3) {
                            Globals.tutorial.nextStage();
                            Globals.tutorial.commit();
                        }
                    } else if (Globals.tutorial.isStep(9, 1)) {
                        if (tab.kind == 4) {
                            Globals.tutorial.stepIndex++;
                            Globals.tutorial.commit();
                        }
                    }
                }
                // Cleared after any press inside the bar, so later checks of this flag during this
                // call, by the page or the base screen, read false.
                Game.pointerClicked = false;
            }
            tab.handlePointer();
            super.handlePointer();
        }
    }

    public final void render(ScaledGraphics gr) {
        TabPage tab = currentTab();
        Game.prepareGraphics(gr);
        // The tab bar is drawn before the page, so the page draws over it where they overlap.
        TabPage.shared().drawTabBar(gr, tab.title, tabIndex, tabs, false);
        tab.render(gr);
        Game.prepareGraphics(gr);
        if (!Game.popup.active && Game.dialog == null && Game.prompt == null && Game.currentScreen == this) {
            if (Game.touch) {
                super.drawTouchControls(gr);
            } else {
                // Without touch, soft keys come from this screen in navigation mode and from the
                // page in page mode.
                if (TabPage.inputMode == 0) {
                    drawSoftkeys(gr);
                } else {
                    tab.drawSoftkeys(gr);
                }
            }
        } else {
            timer = 10;
        }

        // A tutorial hint is drawn only while a tutorial is active and the page kind is not 0.
        if (Globals.tutorial.current >= 0) {
            if (!Game.popup.active && Game.dialog == null && Game.prompt == null && tab.kind != 0) {
                Globals.tutorial.drawHint(gr, null, tab.kind);
            }
        }
    }

    /**
     * The page sees the scan code before the base screen does.
     */
    public final void onKey(int scanCode) {
        TabPage tab = currentTab();
        tab.handleTabKey(scanCode);
        super.onKey(scanCode);
    }
    public static int timer;

    public static void clearStatics() {
        closeButton	= null;
        timer	= 0;
        closeX	= 0;
        closeY	= 0;
    }

    public static int closeX;
    public static int closeY;

{
        // Every new instance replaces the shared static button with one bound to itself and resets
        // its position to 20 from the right edge and 17 down.
        closeButton		= new Button(Constants.CLOSE_LABEL, 0, this);
        closeX		= Game.screenWidth - 20;
        closeY		= 17;
        if (Game.touch) {
            closeButton.place(closeX, closeY, Colors.softKeyFrame, "");
        }
}
};
