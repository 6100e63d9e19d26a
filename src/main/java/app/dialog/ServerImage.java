package app.dialog;

// An image loaded from the server.
public class ServerImage extends Image {
    /**
     * ImageCache.put builds one for each answer it receives.
     */
    public ServerImage(javax.microedition.lcdui.Image source) {
        super(source);
    }
}
