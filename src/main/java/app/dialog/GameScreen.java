package app.dialog;

// The in-game screen: the world; 2/4/6/8 walk, 5 strikes, the right soft key (or 0) opens the menu.
public final class GameScreen extends Hud {
    public void handleInput() {
        Game.walk();
        if (keys(Ui.SOFT_RIGHT) || keys(0)) {
            TabScreen menu = new TabScreen();
            ItemList tabs = new ItemList();
            tabs.add(new ShopScreen("Attributes"));
            menu.setTabs(tabs);
            menu.activate(this);
        }
    }

    private static boolean keys(int k) {
        boolean down = Ui.keys[k];
        Ui.releaseKey(k);
        return down;
    }

    public void update() {
        Game.updateWorld();
    }

    public void paint(Graphics2 g) {
        Game.paintWorld(g);
        if (Ui.currentScreen == this)
            Font.white.draw(g, "Menu", Ui.screenWidth - 2, Ui.screenHeight - Ui.lineHeight - 2, 3, true);
    }
}
