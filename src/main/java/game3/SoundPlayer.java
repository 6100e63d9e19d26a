package game3;

// What the world asks of the sound (this build plays none), the time left as text,
// and the seconds a countdown has left.
public final class SoundPlayer {
    // the sound asked for last
    public static int soundId = -1;

    // seconds left of max started at start (ms)
    public static int tick(long start, short max) {
        // max is in seconds and start in ms. Started at 10,000 with max 30, a now of 25,500 gives
        // 30 - 15 = 15.
        long left = max - (ArrayUtil.now() - start) / 1000;
        return left > 0 ? (int) left : 0;
    }

    // h:mm:ss or m:ss; "" when the time is up
    public static String formatDuration(long ms) {
        if (ms <= 0)
            return "";
        long s = ms / 1000;
        String mmss = (s / 60 % 60) + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
        if (s < 3600)
            return mmss;
        // Past an hour the minutes are padded: 3725 s gives 1:02:05.
        return s / 3600 + ":" + (s / 60 % 60 < 10 ? "0" : "") + mmss;
    }
}
