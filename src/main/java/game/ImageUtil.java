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

    // from PNG bytes (the server's); an empty image if they are not one
    public static ImageUtil create(byte[] png)
    {
        ImageUtil u = new ImageUtil();
        try
        {
            u.handle = javax.microedition.lcdui.Image.createImage(png, 0, png.length);
        }
        catch (Exception e)
        {
        }
        return u;
    }

    // from the suite's resources; null if it is missing
    public static ImageUtil load(String path)
    {
        try
        {
            ImageUtil u = new ImageUtil();
            u.handle = javax.microedition.lcdui.Image.createImage(path);
            return u;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
