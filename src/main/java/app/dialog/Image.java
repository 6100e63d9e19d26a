package app.dialog;

// The engine's image: a MIDP image.
public class Image {
    public javax.microedition.lcdui.Image source;

    public Image(javax.microedition.lcdui.Image source) {
        this.source = source;
    }

    // the size the game works in: the pixel size
    public static int getWidth(javax.microedition.lcdui.Image i) {
        return i.getWidth();
    }

    public static int getHeight(javax.microedition.lcdui.Image i) {
        return i.getHeight();
    }

    // a flat placeholder of one colour
    public static Image create(int w, int h, int color) {
        javax.microedition.lcdui.Image i = javax.microedition.lcdui.Image.createImage(w, h);
        javax.microedition.lcdui.Graphics g = i.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return new Image(i);
    }
}
