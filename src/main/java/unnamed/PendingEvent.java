package unnamed;

// A target the server names: faction x, id y, the damage, and the skill used.
public final class PendingEvent {
  public int x, y, amount;
  public SkillInfo g;
}
