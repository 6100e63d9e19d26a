package game3;

public final class CountdownScreen extends Screen
{

    public static CountdownScreen getInstance()
    {
        if(ss == null)
            ss = new CountdownScreen();
        return ss;
    }

    public CountdownScreen()
    {
        currentState = (byte)-1;
        priority = (byte)1;
        status = 1;
        updateInterval = 0L;
    }

    public final void start(short durationSec)
    {
        finished = false;
        leftCommand = null;
        centerCommand = null;
        cancelButton = new Button(Constants.skipLabel, -1, this);
        rightCommand = cancelButton;
        elapsedTime = ArrayUtil.now();
        totalTime = durationSec;
        expirationTime = elapsedTime + (long)totalTime * 1000L;
        startTime = 0;
        width = (Game.screenHeight << 1) / 3;
        status = 0;
        currentState = (byte)50;
        animator = new Animator(currentState, 0, width, 0, 0, 1, 0);
        updateInterval = ((long)totalTime * 1000L) / (long)(Game.screenWidth + 120);
    }

    public final void update()
    {
        SoundPlayer.tick(elapsedTime, totalTime);
        Layers.update();
        currentTime = ArrayUtil.now();
        if(!finished)
        {
            if(currentTime - lastUpdate >= updateInterval)
            {
                status++;
                lastUpdate = currentTime;
            }
            if((expirationTime - ArrayUtil.now()) <= 0L)
            {
                expirationTime = ArrayUtil.now() + 20000L;
                DialogManager.getInstance().sendCountdownResult(priority);
            }
        } else
        {
            status += 2;
            if(0 + status >= Game.screenWidth && (expirationTime - ArrayUtil.now()) <= 0L)
            {
                expirationTime = ArrayUtil.now() + 20000L;
                DialogManager.getInstance().sendCountdownResult(priority);
            }
        }
        if(animator != null)
        {
            animator.update();
            animator.offset = status;
        }
        // the skip button goes away in the last ten seconds
        if(finished || (expirationTime - ArrayUtil.now()) <= 10000L)
            rightCommand = null;
        Globals.player.vx = 0;
        Globals.player.vy = 0;
        Globals.player.posX = 0 + status + 30;
        Globals.player.posY = width - 40;
        Globals.player.dir = 3;
        Globals.player.update();
        super.update();
    }

    public final void render(ScaledGraphics g)
    {
        if(Game.currentScreen != this)
            return;
        g.setColor(0xff354372);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Layers.drawBack(g);
        if(animator != null)
            animator.draw(g);
        Globals.player.paint(g, -1);
        Layers.drawFront(g);
        super.render(g);
    }

    public final void onEnter()
    {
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

    public final void handleKey(int keyCode, int type)
    {
        switch(keyCode)
        {
        case -1: 
            DialogManager.getInstance().sendCountdownResult((byte)2);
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
        ss = null;
    }

    private static CountdownScreen ss;

    public byte priority;

    private long lastUpdate;

    private long currentTime;

    private long expirationTime;

    private long elapsedTime;

    public boolean finished;

    private Button cancelButton;

    private int startTime;

    private int width;

    private long updateInterval;

    private short totalTime;

    private Animator animator;

    private int status;

    private byte currentState;

    static
    {
        Static.regClass(60);
        initStatics();
    }
}
