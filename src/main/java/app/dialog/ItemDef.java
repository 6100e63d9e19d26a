package app.dialog;

// A piece of equipment: the stats it adds.
public final class ItemDef {
    public ItemEntry[] bonuses;
}
