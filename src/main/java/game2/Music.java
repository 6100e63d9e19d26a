package game2;

// The background music: this build plays none, so stop has nothing to stop.
public final class Music {
    public final void stop() {
    }
}
