package game;

// An image of the game (the MIDP image in handle) and its size.
public final class ImageUtil
{
    public javax.microedition.lcdui.Image handle;

    public static int width(javax.microedition.lcdui.Image i)
    {
        return i.getWidth();
    }

    public static int height(javax.microedition.lcdui.Image i)
    {
        return i.getHeight();
    }
}
