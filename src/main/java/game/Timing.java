package game;

// Where a new speech bubble stands until it is anchored over its speaker.
public final class Timing
{
    public static int bubbleX, bubbleY;
}
