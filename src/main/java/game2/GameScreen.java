package game2;

// A full screen, its steps chains overridden at the link a subclass knows (enter -> activate -> show -> reset -> exit -> onShow; paint -> draw -> render; handleArrowKeys -> handleInput -> onHide; handlePointer -> handleTouch -> onDestroy; onCommand -> onSoftKey); firePanel and rightPanel: its fire and right soft key.
public abstract class GameScreen {
    public Panel firePanel;
    public Panel rightPanel;
    // where back leads
    public GameScreen previousScreen;
    // the scroll of the open list or form
    public static Scroller scroller = new Scroller();

    public void activate() {
        show();
    }

    public void enter(GameScreen from) {
        // previousScreen is set after the chain runs, so the steps inside it still see the old
        // one.
        activate();
        previousScreen = from;
    }

    public void show() {
        reset();
    }

    public void reset() {
        exit();
    }

    public void exit() {
        onShow();
    }

    public void onShow() {
        // The end of the show chain. The screen becomes current, and held keys are dropped so a
        // press is not carried into it.
        GameState.currentScreen = this;
        GameState.clearKeys();
    }

    public void update() {
    }

    public void paint(ScaledGraphics g) {
        draw(g);
    }

    public void draw(ScaledGraphics g) {
        render(g);
    }

    // the soft keys' captions, or the touch buttons
    public void render(ScaledGraphics g) {
        if (GameState.touch) {
            if (firePanel != null)
                firePanel.draw(g);
            if (rightPanel != null)
                rightPanel.draw(g);
            return;
        }
        // Captions sit on the bottom line, one pixel above the edge.
        int y = GameState.screenHeight - GameState.lineHeight - 1;
        if (firePanel != null)
            Font.textFont.drawString(g, firePanel.label, GameState.centerX, y, 2, true);
        if (rightPanel != null)
            Font.textFont.drawString(g, rightPanel.label, GameState.screenWidth - 2, y, 1, true);
    }

    // fire or the right soft key activates its panel
    public void handleArrowKeys() {
        handleInput();
    }

    public void handleInput() {
        onHide();
    }

    public void onHide() {
        // Fire wins when both are held.
        Panel p = GameState.keys[5] ? firePanel : GameState.keys[GameState.KEY_RIGHT_SOFT] ? rightPanel : null;
        if (p != null) {
            // Keys are cleared first so the panel's action, which may open another screen, does
            // not see the same press.
            GameState.clearKeys();
            p.activate();
        }
    }

    public void handlePointer() {
        handleTouch();
    }

    public void handleTouch() {
        onDestroy();
    }

    public void onDestroy() {
        if (!GameState.clicked)
            return;
        // The fire panel wins where both contain the point. A click on neither is left set.
        Panel p = firePanel != null && firePanel.contains(GameState.pointerX, GameState.pointerY) ? firePanel
                : rightPanel != null && rightPanel.contains(GameState.pointerX, GameState.pointerY) ? rightPanel : null;
        if (p != null) {
            GameState.clicked = false;
            p.activate();
        }
    }

    // a key typed (its code), for a text box
    public void onKeyEvent(int key) {
    }

    public void onCommand(int id, int param) {
        onSoftKey(id, param);
    }

    public void onSoftKey(int id, int param) {
    }

    public void onMenuAction(int action, int option) {
    }
}
