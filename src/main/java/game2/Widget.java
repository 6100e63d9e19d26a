package game2;

// A dialog over the screen (GameState.activeDialog) with its soft keys: focusOwner left, focusTarget fire, parent right; chains draw -> render, update -> handleNavigation, handlePointer.
public abstract class Widget {
    public Panel parent, focusTarget, focusOwner;
    public int width, height, left, top;
    public String[] lines;

    public void draw(ScaledGraphics g) {
        render(g);
    }

    public void render(ScaledGraphics g) {
    }

    public void update() {
        handleNavigation();
        handlePointer();
    }

    // a key typed (its code), for a text box
    public void handleKey(int key) {
    }

    // the soft keys and fire activate their panels
    public void handleNavigation() {
        Panel p = GameState.keys[GameState.KEY_LEFT_SOFT] ? focusOwner : GameState.keys[5] ? focusTarget
                : GameState.keys[GameState.KEY_RIGHT_SOFT] ? parent : null;
        if (p != null) {
            GameState.clearKeys();
            p.activate();
        }
    }

    public void handlePointer() {
        if (!GameState.clicked)
            return;
        Panel[] ps = { focusOwner, focusTarget, parent };
        for (int i = 0; i < ps.length; i++)
            if (ps[i] != null && ps[i].contains(GameState.pointerX, GameState.pointerY)) {
                GameState.clicked = false;
                ps[i].activate();
                return;
            }
    }

    public void onAction(int id, int param) {
    }

    // the soft keys' captions, or the touch buttons
    public void renderOverlay(ScaledGraphics g) {
        if (GameState.touch) {
            if (parent != null)
                parent.draw(g);
            if (focusTarget != null)
                focusTarget.draw(g);
            return;
        }
        int y = GameState.screenHeight - GameState.lineHeight - 1;
        if (focusOwner != null)
            Font.textFont.drawString(g, focusOwner.label, 2, y, 0, true);
        if (focusTarget != null && focusTarget.label.length() > 0)
            Font.textFont.drawString(g, focusTarget.label, GameState.centerX, y, 2, true);
        if (parent != null)
            Font.textFont.drawString(g, parent.label, GameState.screenWidth - 2, y, 1, true);
    }
}
