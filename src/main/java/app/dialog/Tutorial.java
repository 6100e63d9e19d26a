package app.dialog;

// The tutorial's stage and step; stage -1: none (the stand-in runs no tutorial).
public final class Tutorial {
    public int stage = -1, step;

    public boolean isAt(int stage, int step) {
        return this.stage == stage && this.step == step;
    }

    public void nextStage() {
        // Always restarts at step 0; from -1 the next stage is 0.
        stage++;
        step = 0;
    }

    public void refresh() {
    }

    // the hint of the current step over a panel of this kind
    public void drawHint(GameGraphics g, Object target, int panelKind) {
        // For stage 2 step 3 it reads "Tutorial 2.3", centred at the top.
        if (stage >= 0)
            Font.white.draw(g, "Tutorial " + stage + "." + step, Ui.screenWidth / 2, 2, 2, true);
    }
}
