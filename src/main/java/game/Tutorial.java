package game;

// The tutorial's place (stage, step): the tab screen and the stat page move it on at theirs; stage -1 is none (this client runs no tutorial).
public final class Tutorial
{
    /**
     * While stage is -1, isAt holds only when asked for stage -1.
     */
    public int stage = -1, step;

    public final boolean isAt(int stage, int step)
    {
        return this.stage == stage && this.step == step;
    }

    public final void next()
    {
        // Only the step moves; the stage stays as it is.
        step++;
    }

    public final void refresh()
    {
    }

    public final void draw(GameGraphics g, Object at, int kind)
    {
    }
}
