package game2;

// A dialog over the screen (GameState.activeDialog) with its soft keys (leftPanel, firePanel, rightPanel); chains draw -> render, update -> handleNavigation, handlePointer.
public abstract class Widget {
    public Panel rightPanel, firePanel, leftPanel;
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
        // Checked in the order left soft key, fire, right soft key. Keys are cleared before
        // activating so the press is not handled again.
        Panel p = GameState.keys[GameState.KEY_LEFT_SOFT] ? leftPanel : GameState.keys[5] ? firePanel
                : GameState.keys[GameState.KEY_RIGHT_SOFT] ? rightPanel : null;
        if (p != null) {
            GameState.clearKeys();
            p.activate();
        }
    }

    public void handlePointer() {
        if (!GameState.clicked)
            return;
        Panel[] ps = { leftPanel, firePanel, rightPanel };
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
        // On touch screens only the right and fire panels are drawn as buttons, and the left panel
        // is not shown.
        if (GameState.touch) {
            if (rightPanel != null)
                rightPanel.draw(g);
            if (firePanel != null)
                firePanel.draw(g);
            return;
        }
        int y = GameState.screenHeight - GameState.lineHeight - 1;
        if (leftPanel != null)
            Font.textFont.drawString(g, leftPanel.label, 2, y, 0, true);
        // A fire panel with an empty label shows no caption but still answers to fire.
        if (firePanel != null && firePanel.label.length() > 0)
            Font.textFont.drawString(g, firePanel.label, GameState.centerX, y, 2, true);
        if (rightPanel != null)
            Font.textFont.drawString(g, rightPanel.label, GameState.screenWidth - 2, y, 1, true);
    }
}
