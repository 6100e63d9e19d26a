package game;

// The music player: the server list stops it before it connects (no music is shipped, so it never plays).
public final class AudioPlayer
{
    private static AudioPlayer instance;
    public boolean playing;

    public static AudioPlayer getInstance()
    {
        if (instance == null)
            instance = new AudioPlayer();
        return instance;
    }

    public final void stop()
    {
        playing = false;
    }
}
