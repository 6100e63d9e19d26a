package app.dialog;

// The item-info pop-up's state: whether it shows, its text, and a request in flight.
public final class Dialog {
    public static boolean showing;
    public static String body, title;
    public static Image icon;
    public static int pending;
}
