package app.dialog;

// An image loaded from the server.
public class Image_Main extends Image {
    public Image_Main(javax.microedition.lcdui.Image source) {
        super(source);
    }
}
