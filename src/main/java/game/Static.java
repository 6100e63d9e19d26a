package game;

// The class registry: each class marks its id; nothing here reads it.
public final class Static
{
    public static void regClass(int n)
    {
    }
}
