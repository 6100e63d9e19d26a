package game3;

// What a skill does at one level (ItemInfo.levels): times in ms, rates in tenths of a percent.
public final class Stats {
    public int damage, cooldown, range, effectTime, effectRate, bonusRate, duration, cost, requirement;
    public StatBonus[] attributes = new StatBonus[0];
}
