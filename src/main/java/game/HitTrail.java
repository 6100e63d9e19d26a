package game;

// The trail of blows a monster took; nothing of it is kept here, so a monster that rises again has nothing to clear.
public final class HitTrail
{
    public final void reset()
    {
    }
}
