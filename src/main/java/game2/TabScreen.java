package game2;

public final class TabScreen extends GameScreen {
	/**寬(公用)*/
	public static int width;
	
  /**左上Y(公用)*/
  public static int topY;

  private static Panel panel;
  public int tabIndex = 0;
  public static int timer;
  public Vector tabs = new Vector("TabScreenNew VecTabScreen");

  static {
    Static.regClass(34);
    cinitclone();
  }

  public static void cinitclone() {
    timer = 0;
  }

  public final void onCommand(int command, int arg) {
	switch (command) {
    case 0: //回到上一個畫面
      if (previousScreen != null && previousScreen != GameState.currentScreen &&
          GameState.currentScreen != GameState.rootScreen) {
        previousScreen.enter(previousScreen.previousScreen);
      }
      else {
        GameState.homeScreen.activate();
      }

      if (GameContext.tutorial.atStep(4, 9)) {
        GameContext.tutorial.advance();
        GameContext.tutorial.update();
      }
      break;
	}
  }

  public TabScreen() {
    panel = new Panel(Strings.tabTitle, 0, this);

    width = GameState.screenWidth - 20;
    topY = 17;

    if (GameState.altLayout) {
      panel.layout(width, topY,
              Hud.panelFrame,
              "");
    }
  }

  public static void resetPanelText() {
    if (!GameState.altLayout) {
      panel.text = Strings.tabTitle;
    }
  }

  public final void activate() {}

  public static void clears() {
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

    if (GameContext.tutorial.atStep(6, 2)) {
      tabIndex = 2;
    }

    if (GameState.altLayout) {
      Config.focus = 1;
      currentTab().open();
      Config.cursor = 0;
      activePanel = panel;
    }
    else {
      Config.focus = 0;
    }
    super.activate();
    GameState.currentScreen.previousScreen = screen;
  }

  public final void onKeyEvent(int key) {
    (currentTab()).keyPressed(key);
    super.onKeyEvent(key);
  }

  public final void draw(ScaledGraphics g) {
    Config config = currentTab();
    GameState.drawFrame(g);
    Config.shared().drawTabs(g, config.label, tabIndex, tabs, false);
    config.paint(g);

    GameState.drawFrame(g);
    if (!GameState.overlay.visible &&
        GameState.activeDialog == null && GameState.activeMenu == null &&
        GameState.currentScreen == (GameScreen)this) {
      if (GameState.altLayout) {
        super.drawMenu(g);
      }
      else {
        if (Config.focus == 0) {
          drawInfo(g);
        }
        else {
          config.paintDetail(g);
        }
      }

    }
    else {
      timer = 10;
    }

    if (GameContext.tutorial.stage >= 0 &&
        GameState.overlay.visible == false &&
        GameState.activeDialog == null && GameState.activeMenu == null) {
      if (config.kind != 0) {
        GameContext.tutorial.drawHint(g, null, config.kind);
      }
    }

  }

  public final void update() {
	  
	if (previousScreen == GameState.homeScreen) {
      previousScreen.update();
    }
    Config config = currentTab();
    if (!GameState.overlay.visible &&
        GameState.activeDialog == null && GameState.currentScreen == (GameScreen)this) {

      config.tick();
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

  private Config currentTab() {
    return (Config) (tabs.get(tabIndex));
  }

  public final void handleInput() {
	  
    if (GameState.overlay.visible || GameState.activeDialog != null ||
        GameState.activeMenu != null) {
      return;
    }

    if (Config.focus != 0) { //焦點在分頁內容
      Images tab = (Images) currentTab();

      if (GameState.overlay.visible || GameState.activeDialog != null) {
        return;
      }
      tab.input();
    }
    else { //焦點在分頁列
      timer = 10;

      overlayPanel = null;
      subPanel = null;
      activePanel = panel;

      int oldTabIndex = tabIndex;
      if (GameState.keys[2]) {
        tabIndex--;
        GameState.releaseKeys();
        if (Dialog.showing) {
		  Dialog.title = null;
		  Dialog.message = null;
		  Dialog.options = null;
		  Dialog.showing = false;
	    }
      }
      else if (GameState.keys[8]) {
        tabIndex++;
        GameState.releaseKeys();
        if (Dialog.showing) {
		  Dialog.title = null;
		  Dialog.message = null;
		  Dialog.options = null;
		  Dialog.showing = false;
	    }
      }
      else if (GameState.keys[4] || GameState.keys[6]) {
        GameState.releaseKeys();
        GameState.clearInput();

        this.resetTab();
      }
      tabIndex = Images.bound(tabIndex, tabs.size() - 1, true);

      if (oldTabIndex != tabIndex) {
        GameScreen.scroller.offset = 0;
      }

      Config config = currentTab();
      if (config.kind == 7 || config.kind == 11) {
        config.open();
      }

      if (GameContext.tutorial.atStep(3, 8)) {
        if (config.kind == 1) {
          config.open();
          GameContext.tutorial.advance();
          GameContext.tutorial.update();
        }
      }
      else if (GameContext.tutorial.atStep(7, 9)) {
        if (config.kind == 3) {
          config.open();
          GameContext.tutorial.advance();
          GameContext.tutorial.update();
        }
      }
      else if (GameContext.tutorial.atStep(9, 1)) {
        if (config.kind == 4) {
          config.open();
          GameContext.tutorial.step++;
          GameContext.tutorial.update();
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

    Config config = currentTab();
    if (config.kind == 10) {
      if (Dialog.state != 0) {
        return;
      }
    }

    int checka = Config.shared().tabX;
    Config.shared();
    if (GameState.hitTest(checka, 0 + GameState.screenHeight / 5,
                    Config.tabHeight + (Config.tabPadding << 1),
                    Config.tabHeight * tabs.size())) {

      checka = GameState.touchY - (0 + GameState.screenHeight / 5);

      Config.shared();
      checka /= Config.tabHeight;

      checka = Images.bound(checka, tabs.size() - 1, false);

      if (checka != tabIndex) {
		if (Dialog.showing) {
		  Dialog.message = null;
		  Dialog.title = null;
		  Dialog.options = null;
		  Dialog.showing = false;
	    }
        timer = 10;
        tabIndex = checka;
        this.resetTab();

        config = currentTab();
        if (GameContext.tutorial.atStep(3, 8)) {
          if (config.kind == 1) {
            GameContext.tutorial.advance();
            GameContext.tutorial.update();
          }
        }
        else if (GameContext.tutorial.atStep(7, 9)) {
          if (config.kind == 3) {
            GameContext.tutorial.advance();
            GameContext.tutorial.update();
          }
        }
        else if (GameContext.tutorial.atStep(9, 1)) {
          if (config.kind == 4) {
            GameContext.tutorial.step++;
            GameContext.tutorial.update();
          }
        }
      }
      GameState.touchPressed = false;
    }
    config.touch();
    super.handleTouch();
  }

  private void resetTab() {
    Config.focus = 1;
    currentTab().open();
  }
  
  public final void setTabs(Vector vector) {
  	tabs.clear();
  	tabs = vector;
  }


}
