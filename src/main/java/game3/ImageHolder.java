package game3;

// A slot in an image cache: image stays null until the server's answer has come.
public final class ImageHolder {
    public Image image;
    public byte[] data;
}
