package app.dialog;

// The in-game screen: the world; 2/4/6/8 walk, 5 talks to an NPC beside or strikes, the right soft key (or 0) opens the menu.
public final class GameScreen extends Hud {
    // the NPC whose menu is open and its rows' actions
    private int npc;
    private byte[] actions;

    // an NPC's menu: its rows in a message box, up/down choose, OK (left soft key) or fire sends the row's action
    public void showMenu(int npc, String title, String rows, byte[] actions) {
        this.npc = npc;
        this.actions = actions;
        // OK carries this screen, and onAction below is what sends the chosen row.
        ActionButton ok = new ActionButton(Strings.confirm, 0, this);
        MessageBox m = new MessageBox(rows, title, ok, new ActionButton(Strings.CLOSE, -1));
        // Row 0 makes the box a menu: the highlight shows and up or down move it, where the
        // default -1 would leave plain text.
        m.row = 0;
        m.focus = ok;
        Ui.popup = m;
    }

    public void onAction(int id, int value) {
        // The row is read before the popup is cleared, since after that the box is gone.
        int row = ((MessageBox) Ui.popup).row;
        Ui.popup = null;
        // Message 32 carries the NPC id cut to its low 8 bits, then the row's action byte.
        Game.send(32, new byte[] { (byte) npc, actions[row] });
    }

    public void handleInput() {
        Game.walk();
        // With || the key 0 is neither read nor cleared when the right soft key has already opened
        // the menu.
        if (takeKey(Ui.SOFT_RIGHT) || takeKey(0)) {
            TabScreen menu = new TabScreen();
            ItemList tabs = new ItemList();
            tabs.add(new ShopScreen("Attributes"));
            menu.setTabs(tabs);
            menu.activate(this);
        }
    }

    /**
     * Clears the key whether or not it was down, so one press opens the menu only once.
     */
    private static boolean takeKey(int k) {
        boolean down = Ui.keys[k];
        Ui.releaseKey(k);
        return down;
    }

    public void update() {
        Game.updateWorld();
    }

    public void paint(GameGraphics g) {
        Game.paintWorld(g);
        if (Ui.currentScreen == this && Game.top() == null)
            Font.white.draw(g, "Menu", Ui.screenWidth - 2, Ui.screenHeight - Ui.lineHeight - 2, 3, true);
    }
}
