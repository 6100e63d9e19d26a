package game2;

// A slot in the image cache: image stays null until the server's answer has come.
public final class ImageSlot {
    /**
     * Filled in place, so anyone already holding the slot sees the image when it comes.
     */
    public Image image;
}
