package app.dialog;

// An image asked for: null until the server's answer comes.
public final class ImageHolder {
    /**
     * Set by ImageCache.put; a repeated answer replaces the image.
     */
    public ServerImage image;
}
