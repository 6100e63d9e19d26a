package game3;

// An item: its icon id, name and glow effect.
public final class ItemStack {
    public int id;
    public String name;
    public int effect;

    public ItemStack(int id, String name, int effect) {
        this.id = id;
        this.name = name;
        this.effect = effect;
    }

    public final int getEffect() {
        return effect;
    }
}
