package game;

// An image of the game (the MIDP image in source).
public final class ImageUtil
{
    public javax.microedition.lcdui.Image source;
}
