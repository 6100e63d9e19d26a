package game;

// The in-game screen (Game.homeScreen): the map round the player, who walks by the arrows or 2/4/6/8 (fire strikes the nearest
// monster within reach, 1 or # talks to the nearest NPC, '*' opens the chat, the left soft key the tab screen); the world on it
// (monsters, the guardian, the pet, NPCs, effects), and the player's name, level and hit points.
public final class WorldScreen extends Screen
{
    public static int camX, camY;
    // the tab screen with the stat page, made on first use
    public static TabScreen tabs;

    public final void handleInput()
    {
        Player p = Effects.player;
        // The step is p.animation pixels; when both are held, left wins over right and up over
        // down.
        p.moveX = Game.keys[4] ? -p.animation : Game.keys[6] ? p.animation : 0;
        p.moveY = Game.keys[2] ? -p.animation : Game.keys[8] ? p.animation : 0;
        // fire strikes the nearest monster standing within reach; the server answers with the damage
        if (Game.keys[5])
        {
            // Only fire is released: held arrows keep moving the player, and one press strikes
            // once.
            Game.releaseKey(5);
            Entity m = null;
            // Starts one past reach so that with d < best a monster at exactly attackRange still
            // counts.
            int best = p.attackRange + 1;
            for (int i = 0; i < Effects.entities.size(); i++)
            {
                Entity e = (Entity) Effects.entities.get(i);
                int d = Entity.distance(p.x, p.y, e.x, e.y);
                if (e instanceof Monster && e.kind == 1 && e.state != 4 && !e.isPersistent() && d < best)
                {
                    best = d;
                    m = e;
                }
            }
            if (m != null)
            {
                Entity.faceTowards(p, m);
                // The id is sent as a short, so ids beyond its range wrap.
                Requests.getInstance().attack((short) m.entityId);
            }
        }
        // 1 or # talks to the nearest NPC within 64 pixels
        if (Game.keys[1] || Game.keys[11])
        {
            // All keys are cleared and the player stopped, so talking does not walk on.
            Game.clearKeys();
            p.moveX = p.moveY = 0;
            // Every NPC whose monster id equals the nearest id starts its interaction, so several
            // matches all start.
            int id = World.nearest(p.x, p.y, 64);
            for (int i = 0; i < Effects.entities.size(); i++)
            {
                Object e = Effects.entities.get(i);
                if (e instanceof NpcServer && ((NpcServer) e).getMonsterId() == id)
                    ((NpcServer) e).initiateInteraction();
            }
        }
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
            // Built once and kept for later openings.
            if (tabs == null)
            {
                tabs = new TabScreen();
                ItemList pages = new ItemList("tabs");
                pages.add(new SkillMenu(Constants.statsTitle));
                tabs.setTabs(pages);
            }
            // The stats are asked for on every opening, not only the first.
            Requests.getInstance().request((byte) 1, (byte) 1);
            tabs.activate(this);
        }
    }

    public final void update()
    {
        Player p = Effects.player;
        p.update();
        for (int i = 0; i < Effects.entities.size(); i++)
            ((Entity) Effects.entities.get(i)).update();
        for (int i = 0; i < Effects.overlay.size(); i++)
            ((Sprite) Effects.overlay.get(i)).step();
        // what was asked for joins the world, what has ended leaves it
        Effects.sweep();
        // Keeps the view on the map, e.g. 40 columns = 960 px on a 240 px screen gives camX 0 to
        // 720; a map narrower than the screen gives 0.
        camX = Math.max(0, Math.min(p.x - Game.centerX, Game.map.cols * TileMap.TILE - Game.screenWidth));
        camY = Math.max(0, Math.min(p.y - Game.centerY, Game.map.rows * TileMap.TILE - Game.screenHeight));
    }

    public final void draw(GameGraphics g)
    {
        Player p = Effects.player;
        g.translate(-camX, -camY);
        Game.map.draw(g, camX, camY);
        // back to front by their feet, the effects and the speech bubbles over them
        ItemList all = new ItemList();
        all.add(p);
        for (int i = 0; i < Effects.entities.size(); i++)
        {
            Entity e = (Entity) Effects.entities.get(i);
            int j = 0;
            // Goes after every entity with equal or smaller y, so equal feet keep list order and
            // the player comes first among them.
            while (j < all.size() && ((Entity) all.get(j)).y <= e.y)
                j++;
            all.insert(j, e);
        }
        for (int i = 0; i < all.size(); i++)
            ((Entity) all.get(i)).draw(g);
        for (int i = 0; i < Effects.overlay.size(); i++)
            ((Sprite) Effects.overlay.get(i)).draw(g);
        // Bubbles come after the overlay so they are never covered.
        for (int i = 0; i < all.size(); i++)
            if (((Entity) all.get(i)).bubble != null)
                ((Entity) all.get(i)).bubble.render(g);
        // Back to screen coordinates before the name line and bar.
        g.translate(camX, camY);
        Font.standard.drawString(g, p.name + " Lv" + p.level + "  " + Game.map.name, 3, 2, 0, true);
        g.setColor(0x400000);
        g.fillRect(3, 18, 60, 4);
        g.setColor(0xe03030);
        // A 60 px bar, e.g. 30 of 120 hp gives 15 px; maxHp 0 shows it full rather than dividing
        // by zero.
        g.fillRect(3, 18, p.maxHp > 0 ? 60 * p.hp / p.maxHp : 60, 4);
    }
}
