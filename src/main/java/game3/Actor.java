package game3;

// A living thing of the world: drawn and updated every frame, and a target of menus.
public class Actor extends Entity implements ActionTarget {
    public String name = "";
    public String label = "";
    public short level;
    // 0 down, 1 up, 2 left, 3 right
    public int dir;
    public int type;
    public int faction;
    public int homeX;
    public int homeY;
    public int layer;
    public byte frameIndex;
    public ItemStack owner;

    public Actor() {
    }

    public Actor(short id, byte type, byte variant, byte team) {
        this.code = id;
        this.type = type;
        this.faction = team;
    }

    public void update() {
    }

    public void paint(ScaledGraphics g) {
        render(g);
    }

    public void render(ScaledGraphics g) {
    }

    public void perform(int id, int param) {
        onMenuOption(id, param);
    }

    public void onMenuOption(int index, int option) {
    }
}
