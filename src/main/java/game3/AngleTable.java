package game3;

import javax.microedition.lcdui.game.Sprite;

// The turn of a projectile's frame for its heading (degrees, counter-clockwise from the right):
// right, up, left, down.
public final class AngleTable {
    public static int[] frames = { Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90 };

    public static int indexFor(int angle) {
        return (angle + 45) % 360 / 90;
    }
}
