package game3;

// The tutorial's progress: a step and a sub-step; -1 when there is none.
public final class Tutorial {
    public int current = -1;
    public int stepIndex;

    public final boolean isStep(int step, int sub) {
        return current == step && stepIndex == sub;
    }

    public final void nextStage() {
        stepIndex++;
    }

    // tells the server how far the player has come
    public final void commit() {
        // Only a started tutorial reports. Step 3, sub-step 2 goes as 302, which holds only while
        // sub-steps stay below 100.
        if (current >= 0)
            Requests.getInstance().sendValue((byte) 2, current * 100 + stepIndex);
    }

    public final void drawHint(ScaledGraphics g, Object target, int kind) {
    }
}
