package game2;

// The in-game screen (GameState.homeScreen): the map round the player, who walks by the arrows or 2/4/6/8, what lives on it, and the player's name, level and hit points.
public final class WorldScreen extends GameScreen {
    public static int camX, camY;
    // the tab screen with the stat and skill pages, made on first use
    public static TabScreen tabs;

    public final void handleArrowKeys() {
        Player p = Effects.player;
        // Left wins over right and up wins over down when both are held.
        p.walkX = GameState.keys[4] ? -p.speed : GameState.keys[6] ? p.speed : 0;
        p.walkY = GameState.keys[2] ? -p.speed : GameState.keys[8] ? p.speed : 0;
        // fire strikes the nearest monster standing within 48 pixels; the server answers with the damage
        if (GameState.keys[5]) {
            GameState.keys[5] = false;
            ActorBase m = null;
            // Starts at 49 so that a monster exactly 48 away still counts.
            int best = 49;
            for (int i = 0; i < Effects.actors.size(); i++) {
                ActorBase a = (ActorBase) Effects.actors.get(i);
                int d = ActorBase.distance(p.posX, p.posY, a.posX, a.posY);
                // Monsters in state 4 and guardians are never struck.
                if (a instanceof Monster && a.state != 4 && !(a instanceof Guardian) && d < best) {
                    best = d;
                    m = a;
                }
            }
            if (m != null) {
                ActorBase.lookAt(p, m);
                p.anim.play(1);
                NetClient.get().attack((short) m.entityId);
            }
        }
        // 1 or # talks to the nearest NPC within 64 pixels
        if (GameState.keys[1] || GameState.keys[11]) {
            GameState.keys[1] = GameState.keys[11] = false;
            NpcCharacter npc = Dispatcher.npc(World.nearest(p.posX, p.posY, 64));
            if (npc != null)
                npc.onClick();
        }
        // '*' opens the chat window
        if (GameState.keys[10]) {
            GameState.keys[10] = false;
            GameState.chatView.enter(this);
            // Returns once the chat opens, so no other key and no base handling run this frame.
            return;
        }
        // the left soft key opens the tab screen: stat points and skills
        if (GameState.keys[GameState.KEY_LEFT_SOFT]) {
            GameState.keys[GameState.KEY_LEFT_SOFT] = false;
            // Built once and kept, so later presses reopen the same pages.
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
        p.walk();
        for (int i = 0; i < Effects.actors.size(); i++)
            ((ActorBase) Effects.actors.get(i)).update();
        // what has ended leaves the world
        Effects.sweep();
        // The camera keeps the player centred, limited to the map size minus the screen. max(0,
        // ...) covers a map smaller than the screen.
        camX = Images.wrap(p.posX - GameState.centerX, Math.max(0, GameState.map.cols * TileMap.TILE - GameState.screenWidth), false);
        camY = Images.wrap(p.posY - GameState.centerY, Math.max(0, GameState.map.rows * TileMap.TILE - GameState.screenHeight), false);
    }

    public final void draw(ScaledGraphics g) {
        Player p = Effects.player;
        g.translateScaled(-camX, -camY);
        GameState.map.draw(g, camX, camY);
        // back to front by their feet, then the speech bubbles over it all
        ObjectList all = new ObjectList();
        all.add(p);
        for (int i = 0; i < Effects.actors.size(); i++) {
            ActorBase a = (ActorBase) Effects.actors.get(i);
            int j = 0;
            // Inserts each actor after every one whose posY is lower or equal, so actors nearer
            // the bottom draw later and in front. On a tie the player stays first.
            while (j < all.size() && ((ActorBase) all.get(j)).posY <= a.posY)
                j++;
            all.insert(j, a);
        }
        for (int i = 0; i < all.size(); i++)
            ((ActorBase) all.get(i)).draw(g);
        // A second pass, so no actor drawn later can cover a bubble.
        for (int i = 0; i < all.size(); i++)
            if (((ActorBase) all.get(i)).bubble != null)
                ((ActorBase) all.get(i)).bubble.draw(g);
        GameState.resetClip(g);
        Font.textFont.drawString(g, p.name + " " + Strings.levelLabel + p.level, 3, 2, 0, true);
        g.setColor(0x400000);
        g.fillRectScaled(3, 16, 60, 4);
        g.setColor(0xe03030);
        // The bar is 60 pixels at full health, so 30 of 120 hp draws 15. A maxHp of 0 draws the
        // full bar instead of dividing by zero.
        g.fillRectScaled(3, 16, p.maxHp > 0 ? 60 * p.hp / p.maxHp : 60, 4);
        super.draw(g);
    }
}
