package game;

// The skill hint shown on a tab page (its owner, target and action); changing tab drops it.
public final class SkillHint
{
    public static boolean shown;
    public static Object owner, target, action;
    public static int pending;
}
