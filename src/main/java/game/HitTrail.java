package game;

// The marks of the blows a monster took; a monster that rises again starts clean.
public final class HitTrail
{
    public int hits;

    public final void reset()
    {
        hits = 0;
    }
}
