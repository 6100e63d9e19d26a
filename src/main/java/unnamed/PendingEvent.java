package unnamed;

// A target the server names: faction, id, the damage, and the skill used.
public final class PendingEvent {
  public int faction, id, amount;
  /**
   * Set only for a monster's order; a pet's events leave it null.
   */
  public SkillInfo skill;
}
