/*
 * Shows switchable tab pages with a close panel. Focus is shared between the tab bar and the page
 * through TabPage.inputState, where 0 means the bar and any other value means the page. Keys move
 * along the bar or enter a page, touch picks a tab by pointer height, and both advance matching
 * tutorial steps. timer is set to 10 on entry, on a tab change or while an overlay or dialog is
 * up; otherwise update counts it down.
 */
package game2;

public final class TabScreen extends GameScreen {
	/**寬(公用)*/
	public static int width;
	
  /**左上Y(公用)*/
  public static int topY;

  private static Panel panel;
  public int tabIndex = 0;
  public static int timer;
  public ObjectList tabs = new ObjectList("TabScreenNew VecTabScreen");

  static {
    Static.regClass(34);
    initStatics();
  }

  public static void initStatics() {
    timer = 0;
  }

  public final void onCommand(int command, int arg) {
	switch (command) {
    // Goes back to the previous screen unless it is missing, is already current, or the current
    // screen is the root. In those cases it falls back to the home screen.
    case 0: //回到上一個畫面
      if (previousScreen != null && previousScreen != GameState.currentScreen &&
          GameState.currentScreen != GameState.rootScreen) {
        previousScreen.enter(previousScreen.previousScreen);
      }
      else {
        GameState.homeScreen.activate();
      }

      if (Effects.tutorial.atStep(4, 9)) {
        Effects.tutorial.advance();
        Effects.tutorial.update();
      }
      break;
	}
  }

  public TabScreen() {
    // The panel is static, so each new TabScreen replaces the one that resetPanelText and
    // clearStatics act on.
    panel = new Panel(Strings.tabCloseLabel, 0, this);

    width = GameState.screenWidth - 20;
    topY = 17;

    if (GameState.touch) {
      panel.place(width, topY,
              Hud.buttonImage,
              "");
    }
  }

  public static void resetPanelText() {
    if (!GameState.touch) {
      panel.label = Strings.tabCloseLabel;
    }
  }

  public final void activate() {}

  public static void clearStatics() {
    panel = null;

    timer = 0;

    width = 0;
    topY = 0;
  }

  /**
   * 進入
   */
  public final void enter(GameScreen screen) {
    timer = 10;

    // Tutorial step (6, 2) forces the third tab to be shown.
    if (Effects.tutorial.atStep(6, 2)) {
      tabIndex = 2;
    }

    // With touch, focus goes straight to the page content with the cursor at the top. With keys,
    // focus starts on the tab bar.
    if (GameState.touch) {
      TabPage.inputState = 1;
      currentTab().open();
      TabPage.cursor = 0;
      rightPanel = panel;
    }
    else {
      TabPage.inputState = 0;
    }
    super.activate();
    GameState.currentScreen.previousScreen = screen;
  }

  public final void onKeyEvent(int key) {
    (currentTab()).keyPressed(key);
    super.onKeyEvent(key);
  }

  public final void draw(ScaledGraphics g) {
    TabPage tab = currentTab();
    GameState.resetClip(g);
    TabPage.shared().drawTabs(g, tab.title, tabIndex, tabs, false);
    tab.paint(g);

    GameState.resetClip(g);
    // The footer from super.render is drawn only when this screen is current and no overlay,
    // dialog or menu is showing. In key mode with page focus, the page's detail view replaces it.
    if (!GameState.overlay.visible &&
        GameState.activeDialog == null && GameState.activeMenu == null &&
        GameState.currentScreen == this) {
      if (GameState.touch) {
        super.render(g);
      }
      else {
        if (TabPage.inputState == 0) {
          super.render(g);
        }
        else {
          tab.paintDetail(g);
        }
      }

    }
    else {
      timer = 10;
    }

    if (Effects.tutorial.stage >= 0 &&
        GameState.overlay.visible == false &&
        GameState.activeDialog == null && GameState.activeMenu == null) {
      if (tab.kind != 0) {
        Effects.tutorial.drawHint(g, null, tab.kind);
      }
    }

  }

  public final void update() {
	  
	// The home screen keeps running underneath when it was the screen entered from.
	if (previousScreen == GameState.homeScreen) {
      previousScreen.update();
    }
    TabPage tab = currentTab();
    if (!GameState.overlay.visible &&
        GameState.activeDialog == null && GameState.currentScreen == this) {

      tab.tick();
    }
    if (!GameState.overlay.visible && GameState.activeDialog == null) {

      if (timer > 0) {
        timer--;
      }
    }
    else {
      timer = 10;
    }
  }

  private TabPage currentTab() {
    return (TabPage) (tabs.get(tabIndex));
  }

  public final void handleInput() {
	  
    if (GameState.overlay.visible || GameState.activeDialog != null ||
        GameState.activeMenu != null) {
      return;
    }

    if (TabPage.inputState != 0) { //焦點在分頁內容
      TabPage tab = currentTab();

      if (GameState.overlay.visible || GameState.activeDialog != null) {
        return;
      }
      tab.input();
    }
    else { //焦點在分頁列
      // With bar focus, keys 2 and 8 step to the previous or next tab and dismiss any dialog that
      // is showing. Keys 4 and 6 move focus into the page.
      timer = 10;

      firePanel = null;
      rightPanel = panel;

      int oldTabIndex = tabIndex;
      if (GameState.keys[2]) {
        tabIndex--;
        GameState.clearKeys();
        if (Dialog.showing) {
		  Dialog.title = null;
		  Dialog.message = null;
		  Dialog.options = null;
		  Dialog.showing = false;
	    }
      }
      else if (GameState.keys[8]) {
        tabIndex++;
        GameState.clearKeys();
        if (Dialog.showing) {
		  Dialog.title = null;
		  Dialog.message = null;
		  Dialog.options = null;
		  Dialog.showing = false;
	    }
      }
      else if (GameState.keys[4] || GameState.keys[6]) {
        GameState.clearKeys();
        GameState.clearInput();

        this.resetTab();
      }
      // An out-of-range index, such as -1 after stepping back from the first tab, is passed
      // through Images.wrap with the last valid index.
      tabIndex = Images.wrap(tabIndex, tabs.size() - 1, true);

      if (oldTabIndex != tabIndex) {
        GameScreen.scroller.offset = 0;
      }

      TabPage tab = currentTab();
      if (tab.kind == 7 || tab.kind == 11) {
        tab.open();
      }

      // Each tutorial step waits for one tab kind: (3,8) for kind 1, (7,9) for kind 3 and (9,1)
      // for kind 4. Step (9,1) moves on by incrementing step directly rather than by calling
      // advance().
      if (Effects.tutorial.atStep(3, 8)) {
        if (tab.kind == 1) {
          tab.open();
          Effects.tutorial.advance();
          Effects.tutorial.update();
        }
      }
      else if (Effects.tutorial.atStep(7, 9)) {
        if (tab.kind == 3) {
          tab.open();
          Effects.tutorial.advance();
          Effects.tutorial.update();
        }
      }
      else if (Effects.tutorial.atStep(9, 1)) {
        if (tab.kind == 4) {
          tab.open();
          Effects.tutorial.step++;
          Effects.tutorial.update();
        }
      }
      super.handleInput();
    }
  }

  public final void handleTouch() {
    if (GameState.overlay.visible || GameState.activeDialog != null ||
        GameState.activeMenu != null) {
      return;
    }

    TabPage tab = currentTab();
    // A page of kind 10 ignores touch while Dialog.state is non-zero.
    if (tab.kind == 10) {
      if (Dialog.state != 0) {
        return;
      }
    }

    int pos = TabPage.shared().tabX;
    TabPage.shared();
    // The tab column starts a fifth of the way down the screen and is one tab height tall per tab.
    // For example, with screenHeight 320 and tabHeight 30, a touch at y 130 gives (130 - 64) / 30
    // = 2, the third tab.
    if (GameState.hit(pos, 0 + GameState.screenHeight / 5,
                    TabPage.tabHeight + (TabPage.tabPadding << 1),
                    TabPage.tabHeight * tabs.size())) {

      pos = GameState.pointerY - (0 + GameState.screenHeight / 5);

      TabPage.shared();
      pos /= TabPage.tabHeight;

      pos = Images.wrap(pos, tabs.size() - 1, false);

      // Touching a different tab dismisses any dialog, opens that tab's page through resetTab and
      // runs the same tutorial checks as key input.
      if (pos != tabIndex) {
		if (Dialog.showing) {
		  Dialog.message = null;
		  Dialog.title = null;
		  Dialog.options = null;
		  Dialog.showing = false;
	    }
        timer = 10;
        tabIndex = pos;
        this.resetTab();

        tab = currentTab();
        if (Effects.tutorial.atStep(3, 8)) {
          if (tab.kind == 1) {
            Effects.tutorial.advance();
            Effects.tutorial.update();
          }
        }
        else if (Effects.tutorial.atStep(7, 9)) {
          if (tab.kind == 3) {
            Effects.tutorial.advance();
            Effects.tutorial.update();
          }
        }
        else if (Effects.tutorial.atStep(9, 1)) {
          if (tab.kind == 4) {
            Effects.tutorial.step++;
            Effects.tutorial.update();
          }
        }
      }
      // The click is consumed by any touch inside the tab column, even one on the current tab.
      GameState.clicked = false;
    }
    tab.touch();
    super.handleTouch();
  }

  private void resetTab() {
    TabPage.inputState = 1;
    currentTab().open();
  }
  
  /**
   * The old list is emptied before the new one replaces it. tabIndex is kept, so it has to be a
   * valid index into vector.
   */
  public final void setTabs(ObjectList vector) {
  	tabs.clear();
  	tabs = vector;
  }


}
