package game3;

// An effect sprite's sheet image as the server sent it.
public final class CachedImage {
    public Image image;

    public CachedImage(Image image) {
        this.image = image;
    }
}
