package app.dialog;

// The button graphics: the close button's and the back button's.
public final class Colors {
    /**
     * Plain filled squares: 12 pixels for close, 8 for back.
     */
    public static Image closeImage = Image.create(12, 12, 0xaa3333), backImage = Image.create(8, 8, 0x556688);
}
