package game3;

// How an actor gets round what blocks its way: the side it steps to and for how many steps more.
public final class Navigator {
    public int side;
    public int steps;

    public final void reset() {
        side = 0;
        steps = 0;
    }
}
