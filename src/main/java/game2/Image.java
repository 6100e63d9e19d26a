/*
 * Wraps a MIDP image and stores its size divided by ScaledGraphics.scale, so width and height are
 * in the logical units that drawing code multiplies back up. fromBytes and load return null on any
 * failure rather than throwing.
 */
package game2;

// The engine's image: one MIDP image and its logical size.
public final class Image {
    public javax.microedition.lcdui.Image data;
    public int width;
    public int height;

    public Image(javax.microedition.lcdui.Image data) {
        this.data = data;
        width = widthOf(data);
        height = heightOf(data);
    }

    /**
     * Integer division drops the remainder: a 33-pixel image at scale 2 gives a width of 16.
     */
    public static int widthOf(javax.microedition.lcdui.Image img) {
        return img.getWidth() / ScaledGraphics.scale;
    }

    public static int heightOf(javax.microedition.lcdui.Image img) {
        return img.getHeight() / ScaledGraphics.scale;
    }

    public static Image fromBytes(byte[] png) {
        try {
            return new Image(javax.microedition.lcdui.Image.createImage(png, 0, png.length));
        } catch (Exception e) {
            return null;
        }
    }

    // an image shipped in the suite, or null
    public static Image load(String resource) {
        try {
            return new Image(javax.microedition.lcdui.Image.createImage(Image.class.getResourceAsStream(resource)));
        } catch (Exception e) {
            return null;
        }
    }
}
