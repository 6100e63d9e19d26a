package game;

// The in-game screen (Game.homeScreen): the map round the player, who walks by the arrows or 2/4/6/8 ('*' opens the chat, the left soft key the tab screen), and the player's name, level and hit points.
public final class WorldScreen extends Screen
{
    public static int camX, camY;
    // the tab screen with the stat page, made on first use
    public static TabScreen tabs;

    public final void handleInput()
    {
        Player p = Effects.player;
        p.moveX = Game.keys[4] ? -p.speed : Game.keys[6] ? p.speed : 0;
        p.moveY = Game.keys[2] ? -p.speed : Game.keys[8] ? p.speed : 0;
        // '*' opens the chat
        if (Game.keys[10])
        {
            p.moveX = p.moveY = 0;
            Game.chatWindow.show();
        }
        // the left soft key opens the tab screen: the stat page, the stats asked for again
        if (Game.keys[Game.KEY_LEFT_SOFT])
        {
            p.moveX = p.moveY = 0;
            if (tabs == null)
            {
                tabs = new TabScreen();
                ItemList pages = new ItemList("tabs");
                pages.add(new SkillMenu(Constants.statsTitle));
                tabs.setTabs(pages);
            }
            NpcDialog.getInstance().request((byte) 1, (byte) 1);
            tabs.activate(this);
        }
    }

    public final void update()
    {
        Player p = Effects.player;
        p.update();
        if (p.bubble != null && p.bubble.tick())
            p.bubble = null;
        camX = Math.max(0, Math.min(p.x - Game.centerX, Game.map.cols * TileMap.TILE - Game.screenWidth));
        camY = Math.max(0, Math.min(p.y - Game.centerY, Game.map.rows * TileMap.TILE - Game.screenHeight));
    }

    public final void draw(Graphics2 g)
    {
        Player p = Effects.player;
        g.translate(-camX, -camY);
        Game.map.draw(g, camX, camY);
        p.draw(g);
        if (p.bubble != null)
        {
            p.bubble.setAnchor(p.x, p.y - 40);
            p.bubble.render(g);
        }
        g.translate(camX, camY);
        Font.standard.drawString(g, p.name + " Lv" + p.level + "  " + Game.map.name, 3, 2, 0, true);
        g.setColor(0x400000);
        g.fillRect(3, 18, 60, 4);
        g.setColor(0xe03030);
        g.fillRect(3, 18, p.maxHp > 0 ? 60 * p.hp / p.maxHp : 60, 4);
    }
}
