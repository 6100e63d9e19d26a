package app.dialog;

// A creature's sheet image.
public final class SpriteSheet {
    /**
     * If null, GameGraphics' drawImage and drawRegion draw nothing.
     */
    public Image image;
}
