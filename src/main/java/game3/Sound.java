package game3;

// Whether game sounds play.
public final class Sound {
    public static boolean enabled;
}
