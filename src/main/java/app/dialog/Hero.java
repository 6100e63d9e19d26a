package app.dialog;

// The player's stats, equipment (of ItemDef) and class.
public final class Hero {
    public ItemEntry[] stats = new ItemEntry[0];
    public ItemList equipment = new ItemList();
    public int heroClass;
}
