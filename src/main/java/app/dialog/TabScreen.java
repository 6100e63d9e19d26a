package app.dialog;

public final class TabScreen extends Hud
{
  public int tabIndex;
  public ItemList tabs;

  public TabScreen()
  {
    int i = 17;
    this.tabIndex = 0;
    this.tabs = new ItemList("TabScreenNew VecTabScreen");
    tabBar = new ActionButton(Strings.back, 0, this);
    tabWidth = Ui.screenWidth - 20;
    tabHeight = i;

    if (Ui.isTouch)
    {
      tabBar.draw(tabWidth, tabHeight, Colors.buttonColor, "");
    }
  }

  public static void resetTabBar()
  {
    if (!Ui.isTouch)
    {
      tabBar.icon = Strings.back;
    }
  }

  public final void onEnter()
  {
  }

  public final void activate(Hud paramHud)
  {
    cooldown = 10;
    if (Game.tutorial.isAt(6, 2))
    {
      tabIndex = 2;
    }

    if (Ui.isTouch)
    {
      Panel.focus = 1;
      currentTab().reset();
      Panel.scroll = 0;
      activeButton = tabBar;
    }
    else
    {
      Panel.focus = 0;
    }

    super.onEnter();
    Ui.currentScreen.parent = paramHud;
  }

  public final void onAction(int paramInt1, int paramInt2)
  {
    switch (paramInt1)
    {
      case 0:
        if ((this.parent == null) || (this.parent == Ui.currentScreen) || (Ui.currentScreen == Ui.homeScreen))
        {
          Ui.gameScreen.onEnter();
        }
        else
        {
          this.parent.activate(this.parent.parent);
        }

        if (Game.tutorial.isAt(4, 9))
        {
          Game.tutorial.nextStage();
          Game.tutorial.refresh();
        }

        break;
    }
  }

  public final void setTabs(ItemList paramItemList)
  {
    this.tabs.clear();
    this.tabs = paramItemList;
  }

  public final void paint(Graphics2 paramGraphics2)
  {
    Panel localPanel = currentTab();
    Ui.resetClip(paramGraphics2);
    Panel.tabStrip().drawTabs(paramGraphics2, localPanel.title, this.tabIndex, this.tabs, false);
    localPanel.paint(paramGraphics2);
    Ui.resetClip(paramGraphics2);

    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null) && (Ui.currentScreen == this))
    {
      if (Ui.isTouch)
      {
        super.paintButtons(paramGraphics2);
      }
      else if (Panel.focus == 0)
      {
        paintCursor(paramGraphics2);
      }
      else
      {
        localPanel.paintCursor(paramGraphics2);
      }
    }
    else
    {
      cooldown = 10;
    }

    if ((Game.tutorial.stage >= 0) && (!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null) && (localPanel.kind != 0))
    {
      Game.tutorial.drawHint(paramGraphics2, null, localPanel.kind);
    }
  }

  public final void update()
  {
    if (this.parent == Ui.gameScreen)
    {
      this.parent.update();
    }

    Panel localPanel = currentTab();
    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.currentScreen == this))
    {
      localPanel.update();
    }

    if ((!Ui.overlay.active) && (Ui.popup == null))
    {
      if (cooldown > 0)
      {
        cooldown -= 1;
      }
    }
    else
      cooldown = 10;
  }

  private Panel currentTab()
  {
    return (Panel)this.tabs.get(this.tabIndex);
  }

  public final void handleInput()
  {
    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null))
    {
      // focus 0: the tab strip takes the keys, otherwise the open panel does
      if (Panel.focus == 0)
      {
        cooldown = 10;
        hoveredItem = null;
        pressedItem = null;
        activeButton = tabBar;
        int i = this.tabIndex;
        // keys 2 and 8 move between tabs, 4 and 6 open the current one
        if (Ui.keys[2])
        {
          this.tabIndex -= 1;
          Ui.consumeKeys();
          if (Dialog.showing)
          {
            Dialog.body = null;
            Dialog.title = null;
            Dialog.icon = null;
            Dialog.showing = false;
          }
        }
        else if (Ui.keys[8])
        {
          this.tabIndex += 1;
          Ui.consumeKeys();
          if (Dialog.showing)
          {
            Dialog.body = null;
            Dialog.title = null;
            Dialog.icon = null;
            Dialog.showing = false;
          }
        }
        else if ((Ui.keys[4]) || (Ui.keys[6]))
        {
          Ui.consumeKeys();
          Ui.resetInput();
          openTab();
        }

        this.tabIndex = MathUtil.clamp(this.tabIndex, this.tabs.size() - 1, true);
        if (i != this.tabIndex)
        {
          Hud.scroller.offset = 0;
        }

        Panel localPanel = currentTab();
        if ((localPanel.kind == 7) || (localPanel.kind == 11))
        {
          localPanel.reset();
        }

        if (Game.tutorial.isAt(3, 8))
        {
          if (localPanel.kind == 1)
          {
            localPanel.reset();
            Game.tutorial.nextStage();
            Game.tutorial.refresh();
          }
        }
        else if (Game.tutorial.isAt(7, 9))
        {
          if (localPanel.kind == 3)
          {
            localPanel.reset();
            Game.tutorial.nextStage();
            Game.tutorial.refresh();
          }
        }
        else if ((Game.tutorial.isAt(9, 1)) && (localPanel.kind == 4))
        {
          localPanel.reset();
          Game.tutorial.step += 1;
          Game.tutorial.refresh();
        }

        super.handleInput();
      }
      else
      {
        MathUtil localPanel1 = currentTab();
        if ((!Ui.overlay.active) && (Ui.popup == null))
        {
          localPanel1.handleInput();
        }
      }
    }
  }

  public final void handlePointer()
  {
    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null))
    {
      Panel localPanel = currentTab();
      if ((localPanel.kind == 10) && (Dialog.pending != 0))
      {
        return;
      }

      int i = Panel.tabStrip().left;
      Panel.tabStrip();
      if (Ui.pointerIn(i, 0 + Ui.screenHeight / 5, Panel.tabSize + (Panel.tabPadding << 1), Panel.tabSize * this.tabs.size()))
      {
        int j = Ui.pointerY;
        Panel.tabStrip();
        int k;
        if ((k = MathUtil.clamp((j - (0 + Ui.screenHeight / 5)) / Panel.tabSize, this.tabs.size() - 1, false)) != this.tabIndex)
        {
          if (Dialog.showing)
          {
            Dialog.body = null;
            Dialog.title = null;
            Dialog.icon = null;
            Dialog.showing = false;
          }
          cooldown = 10;
          this.tabIndex = k;
          openTab();
          localPanel = currentTab();
          if (Game.tutorial.isAt(3, 8))
          {
            if (localPanel.kind == 1)
            {
              Game.tutorial.nextStage();
              Game.tutorial.refresh();
            }
          }
          else if (Game.tutorial.isAt(7, 9))
          {
            if (localPanel.kind == 3)
            {
              Game.tutorial.nextStage();
              Game.tutorial.refresh();
            }
          }
          else if ((Game.tutorial.isAt(9, 1)) && (localPanel.kind == 4))
          {
            Game.tutorial.step += 1;
            Game.tutorial.refresh();
          }
        }

        Ui.pointerPressed = false;
      }

      localPanel.handlePointer();
      super.handlePointer();
    }
  }

  private void openTab()
  {
    Panel.focus = 1;
    Panel localPanel = currentTab();
    localPanel.reset();
  }

  public final void onEvent(int paramInt)
  {
    Panel localPanel = currentTab();
    localPanel.handleEvent(paramInt);
    super.onEvent(paramInt);
  }

  public static void clears()
  {
    tabBar = null;
    cooldown = 0;
    tabWidth = 0;
    tabHeight = 0;
  }

  static
  {
    Static.regClass(34);
    initStatics();
  }

  public static void initStatics()
  {
    cooldown = 0;
  }

  private static ActionButton tabBar = null;
  public static int cooldown;
  public static int tabWidth;
  public static int tabHeight;
}
