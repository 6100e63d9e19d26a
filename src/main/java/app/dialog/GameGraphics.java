/*
 * Wraps a MIDP Graphics so game code draws through one object: colour, rectangle, clip and
 * translate calls pass straight through, while the two image calls unwrap the engine's Image to
 * its MIDP source and turn the game's small transform and anchor codes into MIDP constants.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The drawing surface the game's classes paint on: MIDP Graphics taking the engine's images.
public final class GameGraphics {
    public Graphics g;

    public GameGraphics(Graphics g) {
        this.g = g;
    }

    public void setColor(int c) {
        g.setColor(c);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    // transform 0 none, 2 mirror, 3 rotate 180; anchor 0 top left, 3 centre
    public void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        // A missing image draws nothing, so an image still loading can be painted without a check.
        if (img == null)
            return;
        // Any other code, for example 1, falls back to no transform.
        int t = transform == 2 ? Sprite.TRANS_MIRROR : transform == 3 ? Sprite.TRANS_ROT180 : Sprite.TRANS_NONE;
        // Every anchor code other than 3 draws from the top-left corner.
        g.drawRegion(img.source, sx, sy, sw, sh, t, x, y, anchor == 3 ? Graphics.HCENTER | Graphics.VCENTER : Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (img != null)
            g.drawImage(img.source, x, y, anchor == 3 ? Graphics.HCENTER | Graphics.VCENTER : Graphics.TOP | Graphics.LEFT);
    }
}
