package game2;

// What a skill does at one of its levels (SkillData.levels), as the server sends it.
public final class SkillLevel {
    public int power, duration, stacks, recharge, chance, critChance, castTime, upkeep, rank;
    public StatEntry[] attrs;
}
