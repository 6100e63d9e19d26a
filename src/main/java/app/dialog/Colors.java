package app.dialog;

// The button graphics: the close button's and the tab bar's.
public final class Colors {
    public static Image text = Image.create(12, 12, 0xaa3333), buttonColor = Image.create(8, 8, 0x556688);
}
