package game2;

// Anything that lives in the world: its place, id, hit points and movement; updated and drawn every frame.
public class ActorBase {
    /**
     * Both images load once, when the class loads.
     */
    public static Image shadowImage = Image.load("/game2/shadow.png");
    public static Image rippleImage = Image.load("/game2/ripple.png");
    // by entityType: 0 a player character (the player too), 1 a monster, 2 an NPC, 9 a pet
    public int entityType;
    // the server's id
    public int entityId;
    public int posX, posY;
    public int hp, maxHp, level;
    public int height = 40, width = 24;
    // pixels a step
    public int speed;
    // 0 stands, 1 walks, 2 strikes, 3 hurt, 4 fallen
    public int state;
    public int frame;
    // 0 down, 1 up, 2 left, 3 right
    public int facing;
    public String name = "", title = "";
    // a monster's behaviour (kind), its catalogue kind (type), its side, the blows it strikes with
    public int kind, type, faction;
    public int destX, destY, targetId, targetX, targetY, spawnX, spawnY, attackRange, sightRange;
    // what stops it: 0 walls only (it wades), else water and lava too
    public int moveType = 1;
    // its movement this tick
    public int offsetX, offsetY;
    // respawnDelay: seconds a fallen one lies before it comes back; -1 never
    public int respawnDelay = -1;
    public int idleTicks, waitTicks, idleLimit, frameTick, breath, bubbleCount, dropId;
    public long stateTime;
    public boolean dead, removed, paused, hasTarget, hasPath, pathReady, attackReady;
    public boolean invulnerable, stunned, rooted, silenced, disabled;
    public AttackInfo owner;
    public ObjectList pathCache = new ObjectList("path");
    public SpeechBubble bubble;
    public String pendingBubble;
    // an NPC: 0 asks the server when talked to, else shows its own menu with quests; its info line; its head above its feet
    public int interactionType, headOffset, spriteWidth, headIconId;
    public String infoLine = "";
    public boolean dirty, hovered;
    // the guardian: its layer, its lift over the ground, its owner, the time it last asked for its status
    public int drawLayer, hitDelay, liftSpeed, lift, bobOffset;
    public long lastPing;
    public Guild guild;
    public String ownerName = "";
    // a pet: whom it follows and where they were, the way behind them (path), its phase (state: 0 roam, 1 follow the way, 2 attack, 3 catch up, 4 rest), moving or not (moveState), the targets the server names, its animation data's key
    public ActorBase leader;
    public ObjectList path = new ObjectList("path"), targets;
    public int trailX, trailY, leaderX, leaderY, moveState, lastState, ticks, knockback, spriteKey;
    // in water (a ripple round it), hit
    public boolean wading, hit, hasSprite;
    public static final int PET_SHEET = 5;
    // pets' animation data by key: a list holding an EffectData
    public static CacheMap cache = new CacheMap();
    // where a wild pet may appear
    public static Point[] spawnPoints = new Point[0];
    // where a blocked walk steps aside, and for how many more steps
    private int side, sideSteps;

    static {
        // Set when this class loads, so they are in place before any actor shows a bubble.
        SpeechBubble.frameImages[0] = Image.load("/game2/bubble.png");
        SpeechBubble.frameImages[1] = Image.load("/game2/tail.png");
    }

    public ActorBase() {
    }

    public ActorBase(short kind, byte type, byte variant, byte team) {
        this.kind = kind;
        this.type = type;
        faction = team;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2, dy = y1 - y2;
        // Truncated Euclidean distance, e.g. gaps 3 and 4 give 5, and 1 and 1 give 1. It holds
        // only while each gap is under 46341 pixels, where the square fits in an int.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static ActorBase findActor(int id, int type) {
        // The player is matched only for type 0, and before the list. Removed actors are skipped,
        // the first match wins, and null is returned when none matches.
        if (type == 0 && Effects.player != null && Effects.player.entityId == id)
            return Effects.player;
        for (int i = 0; i < Effects.actors.size(); i++) {
            ActorBase a = (ActorBase) Effects.actors.get(i);
            if (a.entityId == id && a.entityType == type && !a.removed)
                return a;
        }
        return null;
    }

    // on the screen: a point with its width and height above it
    public static boolean isOnScreen(ActorBase a) {
        // posX is the middle and posY the feet, e.g. posX 100, width 24 spans 88 to 112.
        return overlaps(a.posX, a.posY, a.width, a.height);
    }

    public static boolean overlaps(int x, int y, int w, int h) {
        // A zero size still counts as a point one pixel wide and high.
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        return x + w / 2 >= WorldScreen.camX && x - w / 2 < WorldScreen.camX + GameState.screenWidth
                && y >= WorldScreen.camY && y - h < WorldScreen.camY + GameState.screenHeight;
    }

    // turns who to face target
    public static void lookAt(ActorBase who, ActorBase target) {
        who.facing = dirOf(target.posX - who.posX, target.posY - who.posY);
    }

    public static int dirOf(int dx, int dy) {
        // Ties go sideways: dx 5, dy -5 gives 3 (right), and 0, 0 gives 3 too.
        if (Random.abs(dx) >= Random.abs(dy))
            return dx < 0 ? 2 : 3;
        return dy < 0 ? 1 : 0;
    }

    public final boolean inWater() {
        return GameState.map.tileAt(posX, posY) == 2;
    }

    public final boolean inLava() {
        return GameState.map.tileAt(posX, posY) == 3;
    }

    // walls and the map's edge stop everyone, water and lava all but move type 0 (pets wade)
    public static boolean blocks(int moveType, int tile) {
        // && binds before ||: tiles 1 and -1 always block, tiles 2 and 3 unless moveType is 0, and
        // tile 0 never does.
        return tile == 1 || tile == -1 || tile > 1 && moveType != 0;
    }

    // heads for dest at its speed; where the way is blocked it steps aside, keeping to one side a while
    public final void followPath() {
        int dx = destX - posX, dy = destY - posY;
        int d = distance(posX, posY, destX, destY);
        // Facing stays as it was once dest is reached.
        if (d > 0)
            facing = dirOf(dx, dy);
        if (d == 0 || speed <= 0) {
            offsetX = 0;
            offsetY = 0;
            return;
        }
        // The step is capped at the distance left, e.g. dx 30, dy 40 (d 50) at speed 5 gives 3, 4.
        int s = Math.min(speed, d);
        offsetX = dx * s / d;
        offsetY = dy * s / d;
        // Checks the tile the step would land on.
        if (blocks(moveType, GameState.map.tileAt(posX + offsetX, posY + offsetY))) {
            if (sideSteps <= 0) {
                // A side is picked only once the last one's 12 steps are used, so it keeps to one
                // side rather than jittering.
                side = Random.nextInt(2) == 0 ? -1 : 1;
                sideSteps = 12;
            }
            sideSteps--;
            // A quarter turn: with side 1, (3, 4) becomes (-4, 3). The turned step is checked
            // again by updatePath before it moves.
            int sx = -offsetY * side;
            offsetY = offsetX * side;
            offsetX = sx;
        }
    }

    // moves by this tick's movement unless the tile ahead stops it
    public final void updatePath() {
        // Without movement the tile is not looked up.
        if (offsetX != 0 || offsetY != 0)
            applyTerrain(moveType, GameState.map.tileAt(posX + offsetX, posY + offsetY));
    }

    public final void applyTerrain(int moveType, int tile) {
        // A blocked step zeroes the movement and leaves the position unchanged.
        if (blocks(moveType, tile)) {
            offsetX = 0;
            offsetY = 0;
            return;
        }
        posX += offsetX;
        posY += offsetY;
        // Set only when a step is taken, so it keeps its value while standing.
        wading = tile == 2;
    }

    // a pet heading for its target
    public void pickPath() {
        destX = targetX;
        destY = targetY;
        followPath();
    }

    public final void setState(byte s) {
        state = s;
        // Every state change restarts the tick count and stops movement.
        ticks = 0;
        offsetX = 0;
        offsetY = 0;
    }

    // a pet resting a moment before it roams again
    public final void idleChase() {
        offsetX = 0;
        offsetY = 0;
        moveState = 0;
        // ticks restarts at setState, so this is more than 20 ticks in this state.
        if (ticks > 20)
            setState((byte) 0);
    }

    // a monster walking toward dest
    public final void beginChase() {
        followPath();
        // State 1 is set only when it actually moves; otherwise the state is left as it is.
        if (offsetX != 0 || offsetY != 0)
            state = 1;
    }

    // d pixels a tick the way it faces
    public final void startMoving(int d) {
        // Facing 0 is +y (down), 1 is -y, 2 is -x, 3 is +x.
        offsetX = facing == 2 ? -d : facing == 3 ? d : 0;
        offsetY = facing == 1 ? -d : facing == 0 ? d : 0;
    }

    public final void startRoaming(int d) {
        startMoving(d);
        frameTick = 0;
    }

    public final void resetState() {
        stunned = rooted = silenced = disabled = false;
        offsetX = 0;
        offsetY = 0;
    }

    public final void pickDirection() {
        waitTicks = 0;
        idleTicks = 0;
    }

    public final int getHeight() {
        return height;
    }

    public final int getFacing() {
        return facing;
    }

    // a speech bubble over it
    public final void showBubble(String text, boolean auto) {
        bubble = new SpeechBubble();
        bubble.setText(text, auto);
        // 8 pixels above its head, as posY is its feet.
        bubble.setPosition(posX, posY - height - 8);
    }

    public void update() {
    }

    public void draw(ScaledGraphics g) {
    }

    // its shadow under it
    public final void drawShadow(ScaledGraphics g, int x, int y) {
        if (shadowImage != null)
            g.drawImage(shadowImage, x, y, 3);
    }

    // its hit points once hurt, and its name, over its head at x, y
    public final void drawBase(ScaledGraphics g, int x, int y) {
        // At least 20 px over the feet, even for short actors; the bar shows only when hurt.
        int top = y - Math.max(height, 16) - 4;
        if (maxHp > 0 && hp < maxHp) {
            g.setColor(0x400000);
            g.fillRectScaled(x - 12, top, 24, 3);
            g.setColor(0xe03030);
            // E.g. 30 of 120 hp fills 6 of the 24 px.
            g.fillRectScaled(x - 12, top, 24 * hp / maxHp, 3);
        }
        // The name sits one line above the bar, or above the place it would be.
        drawLabel(g, x, top - GameState.lineHeight, 0);
    }

    public final void drawLabel(ScaledGraphics g, int x, int y, int font) {
        Font.textFont.drawString(g, name, x, y, 2, true);
    }

    public void onMenuAction(int action, int option) {
        // Only the server row goes to the server; the id and option are sent as bytes.
        if (action == NpcDialog.SERVER_ROW)
            NetClient.get().npcChoice((byte) entityId, (byte) option);
    }
}
