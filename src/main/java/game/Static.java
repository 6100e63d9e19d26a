package game;

// The original's class registry: regClass(n) marks one class of the original client (nothing to do here).
public final class Static
{
    public static void regClass(int n)
    {
    }
}
