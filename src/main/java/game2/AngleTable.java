package game2;

import javax.microedition.lcdui.game.Sprite;

// The turn of a projectile's frame by its heading: right, down, left, up (Missile takes atan(dx, -dy)).
public final class AngleTable {
    public static int[] transforms = { Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90 };

    public static int indexOf(int angle) {
        return (angle + 45) % 360 / 90;
    }
}
