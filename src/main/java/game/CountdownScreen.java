/*
 * Singleton screen that runs a timed countdown while a cart sprite and the player move across
 * scrolling scenery. start must come before update: it sets the deadline, the skip command and the
 * frame interval. Each update advances frames, places the cart at x = frames and the player 30
 * pixels ahead. When the deadline passes, update sends result through Requests and pushes the
 * deadline 20 seconds on, so the action is sent again while the screen keeps updating. The skip
 * command sends action 2 instead.
 */
package game;

public final class CountdownScreen extends Screen
{
    private static CountdownScreen instance;
    private byte cartEffect;
    public byte result;
    private Sprite cart;
    private int frames;
    private short durationSeconds;
    private long lastTick;
    private long now;
    private long deadline;
    private long startTime;
    public boolean cancelled;
    private Command skipCommand;
    private int scrollY;
    private int viewHeight;
    private long frameInterval;

    static {
        Static.regClass(60);
        initStatics();
    }

    public CountdownScreen() {
        this.cartEffect = -1;
        // The value update sends on timeout. It is public, so callers can change it before the
        // deadline.
        this.result = 1;
        this.cart = null;
        this.frames = 1;
        this.frameInterval = 0L;
    }

    public static CountdownScreen getInstance() {
        if (CountdownScreen.instance == null) {
            CountdownScreen.instance = new CountdownScreen();
        }
        return CountdownScreen.instance;
    }

    public final void start(final short durationSeconds) {
        this.cancelled = false;
        this.leftCommand = null;
        this.centerCommand = null;
        this.skipCommand = new Command(Constants.skipLabel, -1, this);
        this.rightCommand = this.skipCommand;
        this.startTime = Clock.now();
        this.durationSeconds = durationSeconds;
        // A short times 1000 stays within int range, so this cannot overflow. For example, 32767 ×
        // 1000 = 32,767,000.
        this.deadline = this.startTime + durationSeconds * 1000;
        this.scrollY = 0;
        // The ground line sits at two thirds of the screen height. For example, a height of 320
        // gives 213.
        this.viewHeight = (Game.screenHeight << 1) / 3;
        this.frames = 0;
        this.cartEffect = 50;
        this.cart = new Sprite(this.cartEffect, 0, this.viewHeight, 0, 0, 1, 0);
        // Spreads screenWidth + 120 steps over the duration. For example, 30 s on a 240-wide
        // screen gives 30000 / 360 = 83 ms per step. A zero duration gives 0, so frames grows on
        // every update.
        this.frameInterval = durationSeconds * 1000 / (Game.screenWidth + 120);
    }

    @Override
    public final void update() {
        CountdownBar.update(this.startTime, this.durationSeconds);
        Scenery.update();
        // Both aliases refer to this.
        final CountdownScreen chatScreenInstance = this;
        final CountdownScreen chatScreenInstance2 = this;
        this.now = Clock.now();
        if (!chatScreenInstance.cancelled) {
            // lastTick is not reset by start, so the first step can happen on the first update.
            if (chatScreenInstance.now - chatScreenInstance.lastTick >= chatScreenInstance.frameInterval) {
                ++chatScreenInstance.frames;
                chatScreenInstance.lastTick = chatScreenInstance2.now;
            }
            if (chatScreenInstance.deadline - Clock.now() <= 0L) {
                chatScreenInstance.deadline = Clock.now() + 20000L;
                Requests.getInstance().sendAction(chatScreenInstance.result);
            }
        }
        else {
            // Once cancelled, the walk runs at 2 steps per update regardless of the interval. The
            // action goes out only after the cart reaches the screen width and the deadline has
            // passed.
            chatScreenInstance.frames += 2;
            if (0 + chatScreenInstance.frames >= Game.screenWidth && chatScreenInstance.deadline - Clock.now() <= 0L) {
                chatScreenInstance.deadline = Clock.now() + 20000L;
                Requests.getInstance().sendAction(chatScreenInstance.result);
            }
        }
        if (chatScreenInstance.cart != null) {
            chatScreenInstance.cart.step();
            chatScreenInstance.cart.x = chatScreenInstance2.frames;
        }
        // Skip disappears once cancelled or within 10 s of the deadline. Only start puts it back.
        if (this.cancelled || this.deadline - Clock.now() <= 10000L) {
            this.rightCommand = null;
        }
        // Every update forces the player into a fixed pose: 30 pixels ahead of the cart, 40 above
        // the ground line, facing 3.
        Effects.player.state = 0;
        Effects.player.frame = 0;
        Effects.player.x = 0 + this.frames + 30;
        Effects.player.y = this.viewHeight - 40;
        Effects.player.facing = 3;
        Effects.player.updateFrame();
        super.update();
    }

    @Override
    public final void paint(final GameGraphics graphics) {
        // Draws nothing unless this is the current screen.
        if (Game.currentScreen != this) {
            return;
        }
        graphics.setColor(-13286542);
        graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Scenery.paintBackground(graphics);
        if (this.cart != null) {
            this.cart.draw(graphics);
        }
        Effects.player.paint(graphics, -1);
        Scenery.paintForeground(graphics);
        super.paint(graphics);
    }

    @Override
    public final void show() {
        // Back always leads to the home screen. Keys and overlay are cleared so nothing carries
        // over.
        this.previousScreen = Game.homeScreen;
        super.show();
        Game.clearKeys();
        Effects.overlay.clear();
    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    public final void close() {
        super.close();
    }

    @Override
    public final void onCommand(final int n, final int n2) {
        switch (n) {
            // -1 is the id given to skipCommand in start. This sends action 2 rather than result
            // and leaves cancelled unchanged.
            case -1: {
                Requests.getInstance().sendAction((byte)2);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static void initStatics() {
    }

    public static void clearStatics() {
        // The next getInstance builds a fresh screen.
        CountdownScreen.instance = null;
    }
}
