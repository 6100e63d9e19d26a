package game2;

// The player's skills (SkillData), as the server sent them.
public final class SkillScreen {
    public static ObjectList skills = new ObjectList("skills");
}
