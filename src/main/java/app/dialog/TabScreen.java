/*
 * A tabbed HUD screen that draws a tab strip and the Panel at tabIndex in tabs, passing keys,
 * pointer and events to that panel. The static Panel.focus chooses who takes keys: 0 means the
 * strip moves between tabs, anything else means the open panel does. The shared static cooldown is
 * set to 10 whenever an overlay or popup blocks the screen and counts down otherwise. Choosing
 * particular panel kinds at certain tutorial points advances the tutorial, and the back button
 * (action id 0) returns to the parent screen or the game screen.
 */
package app.dialog;

public final class TabScreen extends Hud
{
  public int tabIndex;
  public ItemList tabs;

  public TabScreen()
  {
    this.tabIndex = 0;
    this.tabs = new ItemList("TabScreenNew VecTabScreen");
    backButton = new ActionButton(Strings.back, 0, this);
    // Places the back button 20 pixels in from the right edge, and on touch screens gives it an
    // image instead of text.
    backButtonX = Ui.screenWidth - 20;
    backButtonY = 17;

    if (Ui.isTouch)
    {
      backButton.configure(backButtonX, backButtonY, Colors.backImage, "");
    }
  }

  public static void resetBackButton()
  {
    if (!Ui.isTouch)
    {
      backButton.label = Strings.back;
    }
  }

  public final void onEnter()
  {
  }

  /**
   * Tutorial point (6,2) forces tab 2 to open. Touch screens skip the strip focus and go straight
   * to the panel with scroll reset. The parent is set on Ui.currentScreen after super.onEnter, so
   * it lands on whatever screen that call leaves current.
   */
  public final void activate(Hud parent)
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
      activeButton = backButton;
    }
    else
    {
      Panel.focus = 0;
    }

    super.onEnter();
    Ui.currentScreen.parent = parent;
  }

  public final void onAction(int id, int value)
  {
    switch (id)
    {
      case 0:
        // Falls back to the game screen when there is no real parent to return to. Otherwise it
        // reactivates the parent with the parent's own parent, so the chain unwinds one level at a
        // time.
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

  public final void setTabs(ItemList tabs)
  {
    this.tabs.clear();
    // The old list is cleared before the reference is swapped, so any other holder of that list
    // sees it emptied.
    this.tabs = tabs;
  }

  public final void paint(GameGraphics g)
  {
    Panel panel = currentTab();
    Ui.resetClip(g);
    Panel.tabStrip().drawTabs(g, panel.title, this.tabIndex, this.tabs, false);
    panel.paint(g);
    Ui.resetClip(g);

    // Cursor and buttons draw only when nothing covers this screen. Any cover restarts the
    // cooldown, so input stays held off for 10 updates after it closes.
    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null) && (Ui.currentScreen == this))
    {
      if (Ui.isTouch)
      {
        super.paintButtons(g);
      }
      else if (Panel.focus == 0)
      {
        paintCursor(g);
      }
      else
      {
        panel.paintCursor(g);
      }
    }
    else
    {
      cooldown = 10;
    }

    if ((Game.tutorial.stage >= 0) && (!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null) && (panel.kind != 0))
    {
      Game.tutorial.drawHint(g, null, panel.kind);
    }
  }

  public final void update()
  {
    // Keeps the game screen running underneath while this screen is shown over it.
    if (this.parent == Ui.gameScreen)
    {
      this.parent.update();
    }

    Panel panel = currentTab();
    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.currentScreen == this))
    {
      panel.update();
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
    // Expects tabIndex to be a valid index into tabs, which handleInput and handlePointer keep by
    // clamping.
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
        activeButton = backButton;
        int previous = this.tabIndex;
        // keys 2 and 8 move between tabs, 4 and 6 open the current one
        if (Ui.keys[2])
        {
          this.tabIndex -= 1;
          Ui.consumeKeys();
          // Switching tabs also dismisses any open dialog by clearing its content and showing
          // flag.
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

        // Runs the new index through MathUtil.clamp against the last index, then resets the shared
        // scroll offset only when the tab really changed.
        this.tabIndex = MathUtil.clamp(this.tabIndex, this.tabs.size() - 1, true);
        if (previous != this.tabIndex)
        {
          Hud.scroller.offset = 0;
        }

        Panel panel = currentTab();
        // Panels of kind 7 and 11 are reset on every strip input, not only when their tab changes.
        if ((panel.kind == 7) || (panel.kind == 11))
        {
          panel.reset();
        }

        if (Game.tutorial.isAt(3, 8))
        {
          if (panel.kind == 1)
          {
            panel.reset();
            Game.tutorial.nextStage();
            Game.tutorial.refresh();
          }
        }
        else if (Game.tutorial.isAt(7, 9))
        {
          if (panel.kind == 3)
          {
            panel.reset();
            Game.tutorial.nextStage();
            Game.tutorial.refresh();
          }
        }
        else if ((Game.tutorial.isAt(9, 1)) && (panel.kind == 4))
        {
          panel.reset();
          Game.tutorial.step += 1;
          Game.tutorial.refresh();
        }

        super.handleInput();
      }
      else
      {
        Panel panel = currentTab();
        if ((!Ui.overlay.active) && (Ui.popup == null))
        {
          panel.handleInput();
        }
      }
    }
  }

  public final void handlePointer()
  {
    if ((!Ui.overlay.active) && (Ui.popup == null) && (Ui.pendingInput == null))
    {
      Panel panel = currentTab();
      // While a kind-10 panel has a dialog pending, pointer input is ignored entirely.
      if ((panel.kind == 10) && (Dialog.pending != 0))
      {
        return;
      }

      int stripX = Panel.tabStrip().left;
      Panel.tabStrip();
      // The strip's hit box starts at one fifth of the screen height and is one tabSize high per
      // tab. For example, with screenHeight 320 and tabSize 40, pointerY 150 gives (150-64)/40 =
      // 2, so tab 2.
      if (Ui.pointerIn(stripX, 0 + Ui.screenHeight / 5, Panel.tabSize + (Panel.tabPadding << 1), Panel.tabSize * this.tabs.size()))
      {
        Panel.tabStrip();
        int tab;
        if ((tab = MathUtil.clamp((Ui.pointerY - (0 + Ui.screenHeight / 5)) / Panel.tabSize, this.tabs.size() - 1, false)) != this.tabIndex)
        {
          if (Dialog.showing)
          {
            Dialog.body = null;
            Dialog.title = null;
            Dialog.icon = null;
            Dialog.showing = false;
          }
          cooldown = 10;
          this.tabIndex = tab;
          openTab();
          panel = currentTab();
          // No reset is needed in these tutorial checks because openTab has already reset the new
          // panel.
          if (Game.tutorial.isAt(3, 8))
          {
            if (panel.kind == 1)
            {
              Game.tutorial.nextStage();
              Game.tutorial.refresh();
            }
          }
          else if (Game.tutorial.isAt(7, 9))
          {
            if (panel.kind == 3)
            {
              Game.tutorial.nextStage();
              Game.tutorial.refresh();
            }
          }
          else if ((Game.tutorial.isAt(9, 1)) && (panel.kind == 4))
          {
            Game.tutorial.step += 1;
            Game.tutorial.refresh();
          }
        }

        // A press inside the strip is consumed, but the panel and base class still get their
        // pointer call.
        Ui.pointerPressed = false;
      }

      panel.handlePointer();
      super.handlePointer();
    }
  }

  private void openTab()
  {
    // Moves key focus from the strip into the panel and resets the panel before it is used.
    Panel.focus = 1;
    currentTab().reset();
  }

  public final void onEvent(int event)
  {
    currentTab().handleEvent(event);
    super.onEvent(event);
  }

  public static void clearStatics()
  {
    backButton = null;
    cooldown = 0;
    backButtonX = 0;
    backButtonY = 0;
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

  private static ActionButton backButton = null;
  /**
   * Shared by every instance: input is held off while it is above zero.
   */
  public static int cooldown;
  public static int backButtonX;
  public static int backButtonY;
}
