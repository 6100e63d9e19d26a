package game3;

// The in-game screen (Game.mainScreen): the map round the player, what lives on it, and the HUD.
// Keys: arrows or 2/4/6/8 walk.
public final class WorldScreen extends Screen {
    public static int camX, camY;

    public final void onShow() {
        super.onShow();
        Globals.hud.show();
    }

    public final void handleInput() {
        PlayerState p = Globals.player;
        // Left wins over right and up over down when both are held. Both axes can move at once, 4
        // pixels each.
        p.vx = Game.keys[4] ? -4 : Game.keys[6] ? 4 : 0;
        p.vy = Game.keys[2] ? -4 : Game.keys[8] ? 4 : 0;
        // fire strikes the nearest monster standing within 48 pixels; the server answers with the damage
        if (Game.keys[5]) {
            Game.consumeKey(5);
            Actor m = null;
            // Starting at 49 with a strict less-than admits distances up to 48. On a tie the
            // earlier actor is kept.
            int best = 49;
            for (int i = 0; i < Globals.actors.size(); i++) {
                Actor a = (Actor) Globals.actors.get(i);
                int d = Entity.distance(p.posX, p.posY, a.posX, a.posY);
                if (a instanceof Monster && a.state != 4 && !a.isPersistent() && d < best) {
                    best = d;
                    m = a;
                }
            }
            if (m != null) {
                Actor.face(p, m);
                p.animator.play(1);
                Requests.getInstance().attack((short) m.code);
            }
        }
        // 1 or # talks to the nearest NPC within 64 pixels
        if (Game.keys[1] || Game.keys[11]) {
            Game.consumeKey(1);
            Game.consumeKey(11);
            int id = NpcPlaces.nearest(p.posX, p.posY, 64);
            // Every NPC with that id is told, not only the first.
            for (int i = 0; i < Globals.actors.size(); i++) {
                Actor a = (Actor) Globals.actors.get(i);
                if (a instanceof Npc && ((Npc) a).getId() == id)
                    ((Npc) a).onInteract();
            }
        }

        // '*' opens the chat window, the left soft key the tab screen: stat points and skills
        if (Game.keys[10]) {
            // Walking is stopped before the other screen opens, so the player does not keep moving
            // behind it.
            p.vx = p.vy = 0;
            Game.resetKeys();
            Game.chatScreen.enter(this);
            return;
        }
        if (Game.keys[Game.KEY_LEFT_SOFT]) {
            p.vx = p.vy = 0;
            Game.resetKeys();
            // The pages are built anew each time: stats first, then skills.
            ObjectList pages = new ObjectList("tabs");
            pages.add(new UpgradeScreen(Constants.statsTitle));
            pages.add(new SkillScreen(Constants.skillsTitle));
            TabScreen tabs = new TabScreen();
            tabs.setTabs(pages);
            tabs.enter(this);
            return;
        }

        super.handleInput();
    }

    public final void update() {
        Globals.player.update();
        for (int i = 0; i < Globals.actors.size(); i++)
            ((Actor) Globals.actors.get(i)).update();
        // the world: what was asked for joins it, what has ended leaves it
        Globals.sweep();
        // The camera keeps the player centred but stops at the map edges. A map narrower than the
        // screen pins it at 0.
        camX = Util.clamp(Globals.player.posX - Game.centerX, Math.max(0, Game.map.widthTiles * GameMap.TILE - Game.screenWidth), false);
        camY = Util.clamp(Globals.player.posY - Game.centerY, Math.max(0, Game.map.heightTiles * GameMap.TILE - Game.screenHeight), false);
    }

    public final void render(ScaledGraphics g) {
        // The world is drawn shifted by the camera, so positions from here on are map pixels.
        g.translate(-camX, -camY);
        Game.map.draw(g, camX, camY);
        // back to front by their feet
        ObjectList all = new ObjectList();
        all.add(Globals.player);
        for (int i = 0; i < Globals.actors.size(); i++) {
            Actor a = (Actor) Globals.actors.get(i);
            int j = 0;
            // Insertion by posY: an actor goes after every one with equal or smaller y. Lower feet
            // are drawn later, over those behind, and equal y keeps list order.
            while (j < all.size() && ((Actor) all.get(j)).posY <= a.posY)
                j++;
            all.insert(j, a);
        }
        for (int i = 0; i < all.size(); i++)
            ((Actor) all.get(i)).paint(g);
        // the world's speech bubbles over it all
        for (int i = 0; i < all.size(); i++)
            if (((Actor) all.get(i)).bubble != null)
                ((Actor) all.get(i)).bubble.draw(g);
        Game.prepareGraphics(g);
        // The HUD and the screen's own layer come after the world and its bubbles, so they sit on
        // top.
        Globals.hud.draw(g);
        super.render(g);
    }
}
