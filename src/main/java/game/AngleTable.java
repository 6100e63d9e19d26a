package game;

// A heading's frame of a flying sprite: four quarters, each drawn turned by its transform.
public final class AngleTable
{
    public static int[] rotations = { 0, 5, 3, 6 };

    public static int frameFor(int degrees)
    {
        return (degrees + 45) / 90 % 4;
    }
}
