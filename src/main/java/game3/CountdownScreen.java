/*
 * Runs a timed countdown scene. start arms a deadline and a skip button. Each update advances a
 * progress counter that moves an animator and walks the player across the screen. When the
 * deadline passes, the screen reports result to the server and pushes the deadline 20 seconds
 * ahead. The skip button reports result 2 instead. getInstance keeps one shared instance, which
 * clearStatics drops.
 */
package game3;

public final class CountdownScreen extends Screen
{

    public static CountdownScreen getInstance()
    {
        if(instance == null)
            instance = new CountdownScreen();
        return instance;
    }

    public CountdownScreen()
    {
        cartEffect = -1;
        result = 1;
        progress = 1;
        updateInterval = 0L;
    }

    public final void start(short durationSec)
    {
        finished = false;
        leftCommand = null;
        centerCommand = null;
        // The button id -1 is what handleKey matches to report result 2.
        cancelButton = new Button(Constants.skipLabel, -1, this);
        rightCommand = cancelButton;
        startedAt = ArrayUtil.now();
        totalTime = durationSec;
        expirationTime = startedAt + totalTime * 1000L;
        startTime = 0;
        // The ground sits at two thirds of the screen height, for example 213 on a 320-pixel
        // screen.
        groundY = (Game.screenHeight << 1) / 3;
        progress = 0;
        cartEffect = 50;
        animator = new Animator(cartEffect, 0, groundY, 0, 0, 1, 0);
        // The interval is set so that progress covers the screen width plus 120 pixels over the
        // duration. For example, 30 s on a 240-wide screen gives 30000 / 360 = 83 ms per step.
        updateInterval = (totalTime * 1000L) / (Game.screenWidth + 120);
    }

    public final void update()
    {
        SoundPlayer.tick(startedAt, totalTime);
        Layers.update();
        currentTime = ArrayUtil.now();
        if(!finished)
        {
            if(currentTime - lastUpdate >= updateInterval)
            {
                progress++;
                lastUpdate = currentTime;
            }
            // Once the deadline passes, the result is sent and the deadline moves 20 s on, so the
            // send repeats every 20 s while updates continue.
            if((expirationTime - ArrayUtil.now()) <= 0L)
            {
                expirationTime = ArrayUtil.now() + 20000L;
                Requests.getInstance().sendCountdownResult(result);
            }
        } else
        {
            // After finished is set, progress moves 2 per frame regardless of time. The result is
            // sent only once progress reaches the screen width and the deadline has also passed.
            progress += 2;
            if(0 + progress >= Game.screenWidth && (expirationTime - ArrayUtil.now()) <= 0L)
            {
                expirationTime = ArrayUtil.now() + 20000L;
                Requests.getInstance().sendCountdownResult(result);
            }
        }
        if(animator != null)
        {
            animator.update();
            animator.x = progress;
        }
        // the skip button goes away in the last ten seconds
        if(finished || (expirationTime - ArrayUtil.now()) <= 10000L)
            rightCommand = null;
        // The player is pinned every frame: no velocity, 30 pixels ahead of progress, 40 above the
        // ground, facing dir 3.
        Globals.player.vx = 0;
        Globals.player.vy = 0;
        Globals.player.posX = 0 + progress + 30;
        Globals.player.posY = groundY - 40;
        Globals.player.dir = 3;
        Globals.player.update();
        super.update();
    }

    public final void render(ScaledGraphics g)
    {
        // Draws nothing unless this is the current screen.
        if(Game.currentScreen != this)
            return;
        g.setColor(0xff354372);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Layers.drawBack(g);
        if(animator != null)
            animator.draw(g);
        Globals.player.paint(g, -1);
        Layers.paintFront(g);
        super.render(g);
    }

    public final void onEnter()
    {
        // Going back always returns to the main screen, whichever screen came before.
        previous = Game.mainScreen;
        super.onEnter();
        Game.resetKeys();
        Globals.hud.hide();
    }

    public final void onSuspend()
    {
        super.onSuspend();
    }

    public final void onResume()
    {
        super.onResume();
    }

    public final void handleKey(int id, int param)
    {
        switch(id)
        {
        case -1: 
            Requests.getInstance().sendCountdownResult((byte)2);
            break;

        default:
            break;
        }
    }

    public static void initStatics()
    {
    }

    public static void clearStatics()
    {
        instance = null;
    }

    private static CountdownScreen instance;

    /**
     * Reported when time runs out; the constructor sets it to 1.
     */
    public byte result;

    private long lastUpdate;

    private long currentTime;

    private long expirationTime;

    private long startedAt;

    public boolean finished;

    private Button cancelButton;

    private int startTime;

    private int groundY;

    private long updateInterval;

    private short totalTime;

    private Animator animator;

    private int progress;

    /**
     * Set to 50 by start and passed as the first argument to Animator.
     */
    private byte cartEffect;

    static
    {
        // Registers the class under id 60 when it loads.
        Static.regClass(60);
        initStatics();
    }
}
