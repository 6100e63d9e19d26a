package game;

// Something on the map: its id, name, place (x, y at its feet), level and hit points; the world's members its kinds share
// (monsters, the guardian, the pet, NPCs, the player), updated and drawn each frame by WorldScreen.
public class Entity
{
    public int entityId;
    public String name = "";
    public int x, y;
    public short level;
    public int hp, maxHp;
    // 0 idle, 1 walk, 2 attack, 3 hit, 4 dead
    public int state;
    // what it says, over its head until it expires
    public SpeechBubble bubble;

    // the world's members below
    // what it is to find: 0 a player, 1 a monster (the guardian too), 2 an NPC, 9 a pet
    public int kind;
    // the name shown over it; name is its owner's (a monster's, the guardian's) or its own (the player, an NPC)
    public String ownerName = "", description = "";
    public Group group;
    // its size on the map (a monster's frame on its sheet, known once the sheet has come)
    public int imageWidth = -1, imageHeight = -1;
    // 0 down, 1 up, 2 left, 3 right
    public int facing;
    // this tick's step; a monster's step length, the player's and a pet's (pixels a tick); 1 while a pet or the player walks
    public int moveX, moveY, moveRange = 2, animation = 4, moving;
    public int frameTick, mode, tileType;
    public long stateTime, lastTime;
    public boolean dead, frozen, stunned, hidden, locked, inCutscene, paused, removeMe, readyToStrike, hasPath, pathValid, targetLocked,
            movable = true, attackable = true;
    // a monster's wandering and chasing
    public int chaseTicks, restTicks, effectTicks, submergeTicks, respawnSeconds = 3, goalX, goalY, targetId;
    public Skill currentSkill;
    public HitTrail hitTrail = new HitTrail();
    // how the guardian and the pet are laid out: numbers show labelOffset above the feet; layer 0 wades through water
    public int bodySize, moveLayer, scaleSpeed, heightOffset, labelRaise, baseOffset, visibleOffset, cellX, cellY, labelOffset = 28, layer = 1;
    // an NPC: whom it is to face, its icon, 0 the server's menu or 1 its own, the menu's owner
    public Entity pendingTarget;
    public int iconId, menuMode;
    public Object menuOwner;
    public static ImageUtil shadowImage = ImageUtil.load("/game/shadow.png"), rippleSheet = ImageUtil.load("/game/ripple.png");
    // the menu rows the server sent for it, and a quest offered to accept (Command actions)
    public static final int SERVER_ROW = 6, ACCEPT_QUEST = 7;

    static
    {
        // The bubble images load once with the class, before any entity is made.
        SpeechBubble.images[0] = ImageUtil.load("/game/bubble.png");
        SpeechBubble.images[1] = ImageUtil.load("/game/tail.png");
    }

    public static int distance(int x1, int y1, int x2, int y2)
    {
        int dx = x1 - x2, dy = y1 - y2;
        // Rounded down: offsets 3, 4 give 5; 1, 1 give 1. It is 0 only at the same point.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static Entity find(int kind, int id)
    {
        // Kind 0 checks the player first, then the list; the first match wins.
        Player p = Effects.player;
        if (kind == 0 && p != null && p.entityId == id)
            return p;
        for (int i = 0; i < Effects.entities.size(); i++)
        {
            Entity e = (Entity) Effects.entities.get(i);
            if (e.kind == kind && e.entityId == id)
                return e;
        }
        return null;
    }

    // on the screen
    public static boolean isOnScreen(Entity e)
    {
        return isBoxOnScreen(e.x, e.y, e.imageWidth, e.imageHeight);
    }

    // a box standing on x, y is on the screen
    public static boolean isBoxOnScreen(int x, int y, int w, int h)
    {
        // An unknown size (-1) counts as 1, so only the feet point is tested.
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        // The box is centred on x and reaches h pixels up from y; camX, camY are the screen's
        // top-left in the world.
        return x + w / 2 >= WorldScreen.camX && x - w / 2 < WorldScreen.camX + Game.screenWidth && y >= WorldScreen.camY
                && y - h < WorldScreen.camY + Game.screenHeight;
    }

    public static void faceTowards(Entity who, Entity target)
    {
        who.facing = directionOf(target.x - who.x, target.y - who.y);
    }

    public static int directionOf(int dx, int dy)
    {
        // Ties go sideways: 3, 3 faces right, and so does 0, 0.
        if (Rng.absInt(dx) >= Rng.absInt(dy))
            return dx < 0 ? 2 : 3;
        return dy < 0 ? 1 : 0;
    }

    // walls and the map's edge stop everyone, water and lava all but layer 0
    public static boolean blocks(int layer, int tile)
    {
        return tile == 1 || tile == -1 || tile > 1 && layer != 0;
    }

    public void update()
    {
        updateState();
    }

    public void updateState()
    {
    }

    // its bubble follows it and goes when its time is up
    public void updateStatus()
    {
        if (bubble != null)
        {
            // The bubble stays 8 px above the head; getHeight is -1 until the image size is known.
            bubble.setAnchor(x, y - getHeight() - 8);
            if (bubble.tick())
                bubble = null;
        }
    }

    // a step by moveX, moveY unless the tile ahead stops it
    public void applyPhysics()
    {
        // Standing still needs no tile lookup.
        if (moveX == 0 && moveY == 0)
            return;
        // A blocked step is refused whole, not shortened, and the motion is cleared so it is not
        // tried again until set anew.
        if (blocks(layer, Game.map.getTile(x + moveX, y + moveY)))
        {
            moveX = 0;
            moveY = 0;
            return;
        }
        x += moveX;
        y += moveY;
    }

    public final boolean inWater()
    {
        return Game.map.getTile(x, y) == 2;
    }

    public final boolean inFluid()
    {
        return Game.map.getTile(x, y) == 3;
    }

    // toward goalX, goalY at its step; walking
    public void moveToGoal()
    {
        int d = distance(x, y, goalX, goalY);
        if (d == 0)
        {
            moveX = 0;
            moveY = 0;
            return;
        }
        facing = directionOf(goalX - x, goalY - y);
        // The step never overshoots: 1 px from the goal it moves just 1.
        int s = Math.min(moveRange, d);
        // Integer division shrinks diagonal steps: 3, 4 away (d 5) with a step of 2 gives 3*2/5 =
        // 1 and 4*2/5 = 1.
        moveX = (goalX - x) * s / d;
        moveY = (goalY - y) * s / d;
        state = 1;
    }

    public void pursue()
    {
        moveToGoal();
    }

    // turned to the one it strikes
    public void chooseDirection()
    {
        // Only players (kind 0) are looked up; if the target is gone the facing stays as it was.
        Entity t = find(0, targetId);
        if (t != null)
            faceTowards(this, t);
    }

    // d pixels a tick the way it faces
    public void startMove(int d)
    {
        // A facing outside 0-3 gives no motion.
        moveX = facing == 2 ? -d : facing == 3 ? d : 0;
        moveY = facing == 1 ? -d : facing == 0 ? d : 0;
    }

    public void startWalk(int d)
    {
        startMove(d);
        frameTick = 0;
    }

    public void resetState()
    {
        // Only the flags and the motion are reset; state and facing stay.
        stunned = frozen = hidden = locked = false;
        moveX = 0;
        moveY = 0;
    }

    public final int getDirection()
    {
        return facing;
    }

    public int getHeight()
    {
        return imageHeight;
    }

    public void setTarget(Entity e, boolean lock)
    {
        // Only the id is kept, so the target is found again by id; e must not be null.
        targetId = e.entityId;
        targetLocked = lock;
    }

    public void draw(GameGraphics g)
    {
        render(g);
    }

    public void render(GameGraphics g)
    {
    }

    public void tick()
    {
    }

    public void drawShadow(GameGraphics g)
    {
        // Anchor 3 is HCENTER | VCENTER: the shadow is centred on the feet.
        g.drawImage(shadowImage, x, y, 3);
    }

    public void drawSprite(GameGraphics g, int x, int y)
    {
    }

    public final void drawLabel(GameGraphics g, int x, int y, int align)
    {
        Font.standard.drawString(g, ownerName, x, y, align, true);
    }

    // its hit points once hurt, over its head
    public final void drawHealth(GameGraphics g, int x, int y)
    {
        // Drawn only when hurt and maxHp is positive, which also keeps the division below from
        // being by zero.
        if (maxHp > 0 && hp < maxHp)
        {
            g.setColor(0x400000);
            g.fillRect(x - 12, y, 24, 3);
            g.setColor(0xe03030);
            // The red part is proportional: 30 of 120 hit points fill 6 of the 24 px.
            g.fillRect(x - 12, y, 24 * hp / maxHp, 3);
        }
    }

    public void stepToTarget()
    {
    }

    public void onHit()
    {
    }

    public void onExpire()
    {
    }

    public void onIdle()
    {
    }

    public boolean isPersistent()
    {
        return false;
    }

    // a row of its menu: the server's rows go back to the server; a quest offered is accepted
    public void onMenuSelect(int choice, int id)
    {
        // The casts keep only the low 8 bits of the entity id and of the row id.
        if (choice == SERVER_ROW)
            Requests.getInstance().choose((byte) entityId, (byte) id);
        else if (choice == ACCEPT_QUEST)
            Requests.getInstance().quest((byte) 0, (short) id);
    }
}
