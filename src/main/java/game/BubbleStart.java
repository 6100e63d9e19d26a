package game;

// Where a new speech bubble stands until it is anchored over its speaker.
public final class BubbleStart
{
    /**
     * These are static, so one position is shared by every bubble.
     */
    public static int bubbleX, bubbleY;
}
