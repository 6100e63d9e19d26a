package game2;

// The in-game screen (GameState.homeScreen): the map round the player, who walks by the arrows or 2/4/6/8, and its name, level and hit points.
public final class WorldScreen extends GameScreen {
    public static int camX, camY;
    // the tab screen with the stat and skill pages, made on first use
    public static TabScreen tabs;

    public final void handleArrowKeys() {
        Player p = Effects.player;
        p.viewX = GameState.keys[4] ? -4 : GameState.keys[6] ? 4 : 0;
        p.viewY = GameState.keys[2] ? -4 : GameState.keys[8] ? 4 : 0;
        // '*' opens the chat window
        if (GameState.keys[10]) {
            GameState.keys[10] = false;
            GameState.chatView.enter(this);
            return;
        }
        // the left soft key opens the tab screen: stat points and skills
        if (GameState.keys[GameState.KEY_LEFT_SOFT]) {
            GameState.keys[GameState.KEY_LEFT_SOFT] = false;
            if (tabs == null) {
                tabs = new TabScreen();
                ObjectList pages = new ObjectList("tabs");
                pages.add(new UpgradeScreen(Constants.statsTitle));
                pages.add(new SkillScreen(Strings.skillsTitle));
                tabs.setTabs(pages);
            }
            tabs.enter(this);
            return;
        }
        super.handleArrowKeys();
    }

    public final void update() {
        Player p = Effects.player;
        p.relayout();
        camX = Images.wrap(p.x - GameState.centerX, Math.max(0, GameState.map.cols * TileMap.TILE - GameState.screenWidth), false);
        camY = Images.wrap(p.y - GameState.centerY, Math.max(0, GameState.map.rows * TileMap.TILE - GameState.screenHeight), false);
    }

    public final void draw(ScaledGraphics g) {
        Player p = Effects.player;
        g.translateScaled(-camX, -camY);
        GameState.map.draw(g, camX, camY);
        p.draw(g, p.layoutMode == 2 ? 2 : 0);
        GameState.resetClip(g);
        Font.textFont.drawString(g, p.icon + " " + Strings.levelLabel + p.level, 3, 2, 0, true);
        g.setColor(0x400000);
        g.fillRectScaled(3, 16, 60, 4);
        g.setColor(0xe03030);
        g.fillRectScaled(3, 16, p.maxHp > 0 ? 60 * p.hp / p.maxHp : 60, 4);
        super.draw(g);
    }
}
