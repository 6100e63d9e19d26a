package game2;

// A talk shown on a tab page, and whether it is up; switching tabs takes it down.
public final class Dialog {
    public static boolean showing;
    public static String title, message;
    public static String[] options;
    // an answer awaited from the server (0 none)
    public static int state;
}
