/*
 * Keeps the vertical scroll of a screen or dialog. setBounds fixes the range and jumps there,
 * scrollTo sets a target inside 0..trackSize, and each update eases offset toward it.
 */
package game3;

// The vertical scroll of a screen or dialog: offset eases toward the target, inside 0..trackSize.
public final class Camera {
    public int offset;
    public int trackSize;
    private int target;

    public final void setBounds(int limitX, int limitY, int x, int y) {
        trackSize = limitY < 0 ? 0 : limitY;
        offset = target = y;
        clamp();
    }

    public final void scrollTo(int x, int y) {
        target = y;
        if (target < 0)
            target = 0;
        if (target > trackSize)
            target = trackSize;
    }

    /**
     * Halves the gap each call and snaps once it is 1 or less, e.g. 0 toward 10 goes 5, 7, 8, then
     * 9 and snaps to 10 in that same call.
     */
    public final void update() {
        offset += (target - offset) / 2;
        if (Math.abs(target - offset) <= 1)
            offset = target;
        clamp();
    }

    public final void clamp() {
        if (offset > trackSize)
            offset = trackSize;
        if (offset < 0)
            offset = 0;
    }
}
