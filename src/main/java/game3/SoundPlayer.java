package game3;

// What the world asks of the sound (this build plays none), the map's tile size, and the time left as text.
public final class SoundPlayer {
    // the sound asked for last
    public static int soundId = -1;
    public static int tileSize = GameMap.TILE;

    // h:mm:ss or m:ss; "" when the time is up
    public static String formatDuration(long ms) {
        if (ms <= 0)
            return "";
        long s = ms / 1000;
        String mmss = (s / 60 % 60) + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
        if (s < 3600)
            return mmss;
        return s / 3600 + ":" + (s / 60 % 60 < 10 ? "0" : "") + mmss;
    }
}
