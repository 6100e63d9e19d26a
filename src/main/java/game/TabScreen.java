/*
 * Shows a set of TabPage objects held in tabs. It draws the strip of tab headers and the page at
 * selectedTab, and routes input between the strip and that page. TabPage.mode picks the route: in
 * mode 0, keys move between tabs, and keys 4 or 6 switch to mode 1, where input goes to the page
 * itself. Touch screens always enter mode 1 on activate and pick tabs by pointer position.
 * idleCountdown is set to 10 on input or while a menu, message or dialog is open, and update
 * counts it down. Several tab changes also advance Effects.tutorial when its isAt check matches
 * given values.
 */
package game;

public final class TabScreen extends Screen
{
    /**
     * Kept in range by the clamps in handleInput and handleTouch; activate and setTabs set or keep
     * it without clamping.
     */
    public int selectedTab = 0;
    public ItemList tabs=new ItemList("TabScreenNew VecTabScreen");
    /**
     * Static and replaced by each constructor, so updateBackLabel and centerCommand use the
     * command of the most recently built screen.
     */
    private static Command backCommand;
    /**
     * Public and static; set to 10 on activity or while an overlay is open, otherwise decremented
     * by one per update until 0.
     */
    public static int idleCountdown=0;
    /**
     * Back button position, taken from the screen width when a screen is built.
     */
    public static int backX=0, backY=0;

    static {
        Static.regClass(34);
        initStatics();
    }

    /**
     * Also run from the static initializer, so idleCountdown starts at 0.
     */
    public static void initStatics() {
        idleCountdown = 0;
    }

    public TabScreen() {
        backCommand=new Command(Constants.tabsBackLabel,0,this);
        backX=Game.screenWidth-20;
        backY=17;
        if (Game.touchScreen) {
            backCommand.setup(backX, backY, Colors.backIcon,"");
        }
    }
    
    /**
     * Only non-touch screens get the text label; backCommand must exist, so a screen must have
     * been constructed since the last clearStatics.
     */
    public static void updateBackLabel()
    {
        if (!Game.touchScreen)
        {
            backCommand.label=Constants.tabsBackLabel;
        }
    }

    public final void onHide() {
    }

    public final void activate(Screen prev) {

        
        idleCountdown=10;

        
        // Checked before the touch branch, so the forced tab 2 is the page that branch then reads
        // from tabs and selects.
        if (Effects.tutorial.isAt(6,2))
            selectedTab=2;
        
        
        // Touch screens skip the key-driven strip mode: the page is selected at once, scrolled to
        // the top, and the back command takes the center slot.
        if (Game.touchScreen) {
            TabPage.mode=1;
            TabPage currentTab=getCurrentTab();
            currentTab.select();
            TabPage.scroll=0;
            centerCommand=backCommand;
        } else {
            TabPage.mode=0;
        }
        
        super.onHide();
        
        Game.currentScreen.previousScreen = prev;                 // Set link to previous screen
    }


    public final void handleAction(int action, int option)
    {
        switch(action)
        {
             // Action 0 goes back to the previous screen, unless that screen is missing or already
             // current, or the current screen is the home screen; in those cases the home screen's
             // onHide is called instead. A tutorial waiting at (4, 9) moves on either way.
             case 0:
                if ((previousScreen!=null) && (previousScreen!=Game.currentScreen) &&
                    (Game.currentScreen!=Game.homeScreen))
                {
                    previousScreen.activate(previousScreen.previousScreen);            // Back to previous screen
                }
                else
                {
                    Game.homeScreen.onHide();
                }
                if (Effects.tutorial.isAt(4, 9)) {
                    Effects.tutorial.next();
                    Effects.tutorial.refresh();
                }
                break;
        }
    }
    
    public final void setTabs(ItemList items)
    {
        // The old list is cleared before the swap, so passing the current list itself leaves it
        // empty; selectedTab is not reset and must index the new list.
        tabs.clear();
        tabs=items;
    }

    
    public final void draw(GameGraphics g)
    {
        TabPage tab= getCurrentTab();
        
        Game.resetClip(g);
        
        // Tabs --------------
        
        TabPage.getInstance().drawTabs(g, tab.header, selectedTab, tabs, false);       // Draw the tabs
        
        // Draw current tab ------------
        
        tab.draw(g);
        

        // Other effects -----
        
        Game.resetClip(g);
        
        // The pointer or soft keys are drawn only while no menu, message or dialog is open and
        // this screen is current; otherwise the countdown is held at 10, so it only runs down
        // while draw finds the screen free.
        if (!Game.menu.active && Game.message==null && Game.inputDialog==null && Game.currentScreen==this)
        {
            if (Game.touchScreen)
                super.drawPointer(g);
            else
            {
                // In mode 0 the screen's own soft keys serve the tab strip; in mode 1 the page
                // draws its own.
                if (TabPage.mode==0)
                {
                    drawSoftKeys(g);                                       // Draw the soft keys
                }
                else
                {
                    tab.drawSoftKeys(g); 
                }
            }
        }
        // Block manual input if a message or dialog is on the screen
        else
        {
            idleCountdown = 10;
        }
        
        // Draw message
        if (Effects.tutorial.stage >= 0 &&
            !Game.menu.active && Game.message==null && Game.inputDialog==null &&
            tab.kind!=0)
        {
            // Tutorial text is drawn over any page whose kind is not 0, with that kind passed
            // along.
            Effects.tutorial.draw(g,null,tab.kind);
        }
        
    } // draw


    public final void update()
    {
        // Keep the previous screen updated when it is the dialog screen
        if (previousScreen==Game.homeScreen) {
            previousScreen.update();
        }
        
        TabPage currentTab=getCurrentTab();
        
        // Unlike draw, this check ignores Game.inputDialog, so the page still updates while a
        // dialog is open.
        if (!Game.menu.active && Game.message==null &&
            Game.currentScreen==this)                    // This must be our screen
        {
            // Update the current tab
            currentTab.update();
        }
        
        // Count down the input delay while no menu or message is open
        if (!Game.menu.active && Game.message==null)
        {   
            if (idleCountdown>0)
               idleCountdown=idleCountdown-1; 
        }
        else
        {
            idleCountdown=10;
        }
        
    }
    
    private TabPage getCurrentTab() {
        // Casts each entry to TabPage, so every item placed in tabs must be one.
        return (TabPage) tabs.get(selectedTab);
    }


    public final void handleInput()
    {
        
        if (!Game.menu.active && Game.message==null && Game.inputDialog==null)
        {
            // Menu selection with directional keys
            if (TabPage.mode==0)
            {
                // Action counter
                idleCountdown=10;
                
                // While the strip has key focus, the screen's focused and pressed items are
                // cleared on every call.
                focusedItem=null;
                pressedItem=null;
                centerCommand=backCommand;
                // Key 2 moves one tab back and key 8 one tab forward, dropping any shown
                // SkillHint; keys 4 or 6 hand input to the page through startTabTransition.
                int newTab=selectedTab;

                if (Game.keys[2])
                {
                    newTab--;
                    Game.clearKeys();
                    if (SkillHint.shown)
                    {
                        SkillHint.owner=null;
                        SkillHint.target=null;
                        SkillHint.action=null;
                        SkillHint.shown=false;
                    }
                }
                else
                if (Game.keys[8])
                {
                    newTab++;
                    Game.clearKeys();
                    if (SkillHint.shown)
                    {
                        SkillHint.owner=null;
                        SkillHint.target=null;
                        SkillHint.action=null;
                        SkillHint.shown=false;
                    }
                }
                else if (Game.keys[4] || Game.keys[6])
                {
                    Game.clearKeys();
                    Game.resetInput();
                    
                    startTabTransition();
                }
                
                // Limit the tab selection
                newTab=Panel.clamp(newTab, tabs.size() - 1, true);
                // Moving to another tab also resets the shared scroller offset.
                if (selectedTab!=newTab)
                {
                    Screen.scroller.offset=0;
                    selectedTab=newTab;
                }
            
                // The page is read again after the change; kinds 7 and 11 get select on every call
                // while shown, not just when first reached.
                TabPage currentTab = getCurrentTab();

                // These tab kinds are selected as soon as they are shown
                if (currentTab.kind==7 || currentTab.kind==11) {
                    currentTab.select();
                }


                // Advance the tutorial when its expected tab is reached
                if (Effects.tutorial.isAt(3,8))
                {
                    // The page is selected here before the tutorial moves on; the touch path
                    // leaves this call out because startTabTransition has already selected the
                    // page.
                    if (currentTab.kind==1) {
                        currentTab.select();
                        Effects.tutorial.next();
                        Effects.tutorial.refresh();
                    }
                }
                else
                if (Effects.tutorial.isAt(7,9))
                {
                    if (currentTab.kind==3) {
                        currentTab.select();
                        Effects.tutorial.next();
                        Effects.tutorial.refresh();
                    }
                }
                else
                if (Effects.tutorial.isAt(9, 1)) {
                
                    if (currentTab.kind==4) {
                        currentTab.select();
                        // This case raises step directly instead of calling next.
                        Effects.tutorial.step++;
                        Effects.tutorial.refresh();
                    }
                    
                    
                }

                // Generic key presses
                super.handleInput();
            }
            else
            {
                // In mode 1 all key input goes to the current page, and super.handleInput is not
                // called.
                Panel currentTab=getCurrentTab();
                
                if (!Game.menu.active && Game.message==null)
                {
                    currentTab.handleInput();
                }
            }
            
        }
        
    } // handleInput
    
    
    

    
    public final void handleTouch() {

        if (!Game.menu.active && Game.message == null && Game.inputDialog == null) {
            // Menu selection with touchscreen

            TabPage currentTab = getCurrentTab();

            // Ignore touches on this tab kind while a dialog is pending
            if (currentTab.kind==10) {
                // On a kind 10 page with SkillHint.pending non-zero, touches are dropped before
                // either the strip or the page sees them.
                if (SkillHint.pending!=0) {
                    return;
                }
            }
            
            // The strip is a column starting a fifth of the way down the screen, tabHeight +
            // 2*tabPadding wide, with one tabHeight per tab.
            int tabsTop=Game.screenHeight/5;
            if (Game.isPointerInside(TabPage.getInstance().left, tabsTop, TabPage.tabHeight + (TabPage.tabPadding << 1), TabPage.tabHeight * tabs.size()))
            {
                // Example: screenHeight 320 puts the strip at 64; with tabHeight 40, a pointer at
                // y 150 gives (150-64)/40 = 2, the third tab, which is then clamped to the last
                // index.
                int newTab = Panel.clamp((Game.pointerY - tabsTop) / TabPage.tabHeight, tabs.size() - 1, false);

                if (newTab!=selectedTab)
                {
                    if (SkillHint.shown)
                    {
                        SkillHint.owner=null;
                        SkillHint.target=null;
                        SkillHint.action=null;
                        SkillHint.shown=false;
                    }                               
                    
                    idleCountdown=10;
                    selectedTab=newTab;
                    
                    // A touch pick enters mode 1 at once and selects the new page, which is read
                    // again so the tutorial checks and the handleTouch below see it.
                    startTabTransition();
                    currentTab =getCurrentTab();

                    // Advance the tutorial when its expected tab is reached
                    if (Effects.tutorial.isAt(3,8))
                    {
                        if (currentTab.kind==1) {
                            Effects.tutorial.next();
                            Effects.tutorial.refresh();
                        }
                    }
                    else
                    if (Effects.tutorial.isAt(7,9))
                    {
                        if (currentTab.kind==3) {
                            Effects.tutorial.next();
                            Effects.tutorial.refresh();
                        }
                    }
                    else
                    if (Effects.tutorial.isAt(9, 1))
                    {
                        if (currentTab.kind==4) {
                            Effects.tutorial.step++;
                            Effects.tutorial.refresh();
                        }
                    }
                }
                
                // Cleared before the page and super handlers below run.
                Game.pointerPressed = false;
            }
            
            currentTab.handleTouch();
            
            // Generic touch presses
            super.handleTouch();
        }               
    }
    
    private void startTabTransition()
    {
        // Mode 1 makes handleInput pass keys to the page; select is called on the page at
        // selectedTab, so selectedTab must be set first.
        TabPage.mode=1;
        TabPage currentTab=getCurrentTab();
        currentTab.select();
    }



    public final void keyPressed(int keyCode)
    {
        TabPage tab=getCurrentTab();
        // The page sees the key before the screen's own handling.
        tab.keyPressed(keyCode);
        super.keyPressed(keyCode);
    }
    
    public static void clearStatics() {
        // After this, updateBackLabel needs a new TabScreen to be built before it is called.
        backCommand = null;
        idleCountdown = 0;
        backX = 0;
        backY = 0;
    }

}
