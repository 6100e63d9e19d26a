package game2;

// The tutorial's place (Effects.tutorial): stage -1 while none runs, as in this build; its hints are drawn over the pages.
public final class Tutorial {
    public int stage = -1, step;

    public final boolean atStep(int stage, int step) {
        return this.stage == stage && this.step == step;
    }

    public final void advance() {
        step++;
    }

    public final void update() {
    }

    public final void drawHint(ScaledGraphics g, String text, int kind) {
        if (text != null)
            Font.hintFont.drawString(g, text, GameState.centerX, GameState.screenHeight / 5 - GameState.lineHeight, 2, true);
    }
}
