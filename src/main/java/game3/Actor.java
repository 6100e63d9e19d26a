package game3;

// A living thing of the world: drawn and updated every frame, and a target of menus.
public class Actor extends Entity implements ActionTarget {
    public String name = "";
    public String label = "";
    public short level;
    // 0 down, 1 up, 2 left, 3 right
    public int dir;
    public int type;
    public int faction;
    public int homeX;
    public int homeY;
    public int layer;
    public byte frameIndex;
    public ItemStack owner;

    // what it is to Entity.find: 0 a player character, 1 a monster, 2 an NPC, 9 a pet
    public int kind;
    public int goalX, goalY, targetX, targetY;
    public int aggroRange, maxIdleTime;
    public boolean hasTarget;
    // what the server told it to do to others: PathRequests (a monster), Targets (a pet)
    public ObjectList pathQueue;
    // its movement this tick
    public int moveX, moveY;
    public Navigator navigator = new Navigator();
    public SpeechBubble bubble;
    // gone from the world: removed at the end of the frame
    public boolean removed;
    // a pet: whom it follows, the way behind them, its phase (0 roam, 1 follow the way, 2 attack,
    // 3 catch up, 4 rest), the key of its animation data
    public Entity leader;
    public ObjectList path = new ObjectList("path");
    public int prevX, prevY, leashRange, phase, lastPhase, knockTimer, key, ticks, skillId, offsetX, offsetY;
    public boolean active, showRipples;
    // a monster: how it acts (mode), its timers, its states, the skill it strikes with
    public int mode, waitTicks, retreats, targetId, frameTick, respawnDelay, submergeTimer, bubbleCount, attackerId;
    public long stateTime;
    public boolean stunned, frozen, silenced, rooted, confused, dead, triggered, landed, repathNeeded, hasPath;
    public SkillRef skill;
    // an NPC: 0 asks the server when talked to, else shows its own menu; its line waiting for a bubble
    public int initState, iconId, dialogState;
    public boolean isDead;
    public String title = "", pendingMessage, menuInfo = "";
    // the guardian
    public int renderType, hitRadius, depth, elevation, bobOffset;
    public long lastSync;
    public boolean paused;
    // pets' animation data by image id: a list holding an EffectData
    public static ItemTable cache = new ItemTable();
    // where a wild pet may appear
    public static Point[] spawnPoints = new Point[0];
    // the menu row that the server sent for this actor
    public static final int SERVER_ROW = 6;

    static {
        // The art is loaded once per class load and shared by every actor.
        shadow = Image.load("/game3/shadow.png");
        rippleSheet = Image.load("/game3/ripple.png");
        SpeechBubble.tiles[0] = Image.load("/game3/bubble.png");
        SpeechBubble.tiles[1] = Image.load("/game3/tail.png");
    }

    public Actor() {
    }

    public Actor(short id, byte type, byte variant, byte team) {
        this.code = id;
        this.type = type;
        this.faction = team;
    }

    public void update() {
    }

    public void paint(ScaledGraphics g) {
        render(g);
    }

    public void render(ScaledGraphics g) {
    }

    public void perform(int id, int param) {
        onMenuOption(id, param);
    }

    public void onMenuOption(int index, int option) {
        // Only the server's row goes to the server, and code and option are cast to bytes, so only
        // their low 8 bits are sent.
        if (index == SERVER_ROW)
            Requests.getInstance().npcChoice((byte) code, (byte) option);
    }

    // on the screen: a point with its width and height above it
    public static boolean isOnScreen(Actor a) {
        return isOnScreenAt(a.posX, a.posY, a.width, a.height);
    }

    public static boolean isOnScreenAt(int x, int y, int w, int h) {
        // A zero width or height is tested as 1 pixel, so a sizeless actor still counts when its
        // point is in view.
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        // The x position is the centre, and y is the feet with the height rising above them.
        return x + w / 2 >= WorldScreen.camX && x - w / 2 < WorldScreen.camX + Game.screenWidth
                && y >= WorldScreen.camY && y - h < WorldScreen.camY + Game.screenHeight;
    }

    // turns who to face target
    public static void face(Actor who, Actor target) {
        who.dir = dirOf(target.posX - who.posX, target.posY - who.posY);
    }

    public static int dirOf(int dx, int dy) {
        // Ties go horizontal, so a diagonal faces left or right and dirOf(0, 0) gives 3 (right).
        if (RandomUtil.abs(dx) >= RandomUtil.abs(dy))
            return dx < 0 ? 2 : 3;
        return dy < 0 ? 1 : 0;
    }

    // walls and the map's edge stop everyone, water and lava all but layer 0 (pets wade)
    public static boolean blocks(int layer, int tile) {
        return tile == 1 || tile == -1 || tile > 1 && layer != 0;
    }

    public final boolean inWater() {
        return Game.map.tileAt(posX, posY) == 2;
    }

    public final boolean inLava() {
        return Game.map.tileAt(posX, posY) == 3;
    }

    // moves by this tick's movement unless the tile ahead stops it; in water it shows ripples
    public final void applyTile(int layer, int tile) {
        if (blocks(layer, tile)) {
            moveX = 0;
            moveY = 0;
            return;
        }
        posX += moveX;
        posY += moveY;
        // Only a move that succeeds updates the ripples, so a blocked step leaves them as they
        // were.
        showRipples = tile == 2;
    }

    public final void applyMovement() {
        // The tile is tested only when there is movement, so a still actor is never stopped by
        // where it stands.
        if (moveX != 0 || moveY != 0)
            applyTile(layer, Game.map.tileAt(posX + moveX, posY + moveY));
    }

    // heads for the goal at its speed; where the way is blocked it steps aside, keeping to one side a while
    public void onMove() {
        int dx = goalX - posX, dy = goalY - posY;
        int d = distance(posX, posY, goalX, goalY);
        // At the goal it keeps its old facing.
        if (d > 0)
            dir = dirOf(dx, dy);
        if (d == 0 || speed <= 0) {
            moveX = 0;
            moveY = 0;
            return;
        }
        // The step is capped at d, so the last step lands on the goal instead of past it.
        int s = Math.min(speed, d);
        moveX = dx * s / d;
        moveY = dy * s / d;
        if (blocks(layer, Game.map.tileAt(posX + moveX, posY + moveY))) {
            // A side is picked once per detour and held for 12 blocked ticks, so it doesn't dither
            // left and right.
            if (navigator.steps <= 0) {
                navigator.side = RandomUtil.nextInt(2) == 0 ? -1 : 1;
                navigator.steps = 12;
            }
            navigator.steps--;
            // This turns the step by 90 degrees: side 1 makes (x, y) into (-y, x), and side -1
            // makes it (y, -x). The turned step is not tested here; applyMovement tests it.
            int sx = -moveY * navigator.side;
            moveY = moveX * navigator.side;
            moveX = sx;
        }
    }

    // a monster walking toward its goal
    public final void stepTowardTarget() {
        onMove();
        if (moveX != 0 || moveY != 0)
            state = 1;
    }

    // d pixels a tick the way it faces
    public final void setMoveDist(int d) {
        // A dir outside 0-3 gives no movement.
        moveX = dir == 2 ? -d : dir == 3 ? d : 0;
        moveY = dir == 1 ? -d : dir == 0 ? d : 0;
    }

    public final void startMove(int d) {
        setMoveDist(d);
        frameTick = 0;
    }

    // its states and movement cleared
    public final void resetState() {
        stunned = frozen = silenced = rooted = confused = false;
        moveX = 0;
        moveY = 0;
        pathQueue = null;
    }

    public final void resetTimers() {
        waitTicks = 0;
        ticks = 0;
    }

    public final void setPhase(byte p) {
        phase = p;
        // Resetting ticks makes idle's count of 20 start from the new phase.
        ticks = 0;
        moveX = 0;
        moveY = 0;
    }

    // a pet resting a moment before it roams again
    public final void idle() {
        moveX = 0;
        moveY = 0;
        moving = 0;
        // It goes back to roaming once ticks passes 20.
        if (ticks > 20)
            setPhase((byte) 0);
    }

    protected void wander() {
    }

    protected void chasePath() {
    }

    protected void attackTargets() {
    }

    protected void followLeader() {
    }

    public final int getHeight() {
        return height;
    }

    public final int getDirection() {
        return dir;
    }

    public boolean isPersistent() {
        return false;
    }

    // a speech bubble over it
    public final void display(String text, boolean closeWhenDone) {
        bubble = new SpeechBubble();
        bubble.setText(text, closeWhenDone);
        // The bubble sits 8 pixels above its head, and tickEffects keeps it there as it moves.
        bubble.setPosition(posX, posY - height - 8);
    }

    // its bubble follows it and goes when its time is up
    public final void tickEffects() {
        if (bubble != null) {
            bubble.setPosition(posX, posY - height - 8);
            if (bubble.isExpired())
                bubble = null;
        }
    }

    // its shadow, and under it a mark while it has a target
    public void drawBody(ScaledGraphics g) {
        drawBehind(g, posX, posY);
        if (shadow != null)
            g.drawImage(shadow, posX, posY, 3);
    }

    public void drawAt(ScaledGraphics g, int x, int y) {
        drawFront(g, x, y);
    }

    public void drawBehind(ScaledGraphics g, int x, int y) {
        if (hasTarget) {
            g.setColor(0xd04040);
            g.drawThickRect(x - 10, y - 3, 20, 6);
        }
    }

    // its hit points once hurt, and its label, over its head
    public void drawFront(ScaledGraphics g, int x, int y) {
        // The top is at least 20 pixels above the feet, even for short actors.
        int top = y - Math.max(height, 16) - 4;
        if (maxHp > 0 && hp < maxHp) {
            g.setColor(0x400000);
            g.fillRect(x - 12, top, 24, 3);
            g.setColor(0xe03030);
            // The bar width is 24 * hp / maxHp: 30 of 120 hp gives 6 pixels.
            g.fillRect(x - 12, top, 24 * hp / maxHp, 3);
        }
        if (label.length() > 0)
            drawLabel(g, x, top - Game.lineHeight, 0);
    }

    public final void drawLabel(ScaledGraphics g, int x, int y, int font) {
        TabPage.getFont(font).drawString(g, label, x, y, 2, true);
    }
}
