package game3;

// A quest the server lists: offered by an NPC (altEntries), ready to hand in (triggerEntries),
// under way (activateEntries) or done (extraEntries).
public final class ScriptEntry {
    public static ObjectList altEntries = new ObjectList("quests offered");
    public static ObjectList triggerEntries = new ObjectList("quests to hand in");
    public static ObjectList activateEntries = new ObjectList("quests under way");
    public static ObjectList extraEntries = new ObjectList("quests done");
    public int id;
    // the NPC that offers it, the NPC it leads to
    public int altTypeId;
    public int typeId;
    public String title;
    public String details;
    private boolean offered;

    public ScriptEntry(int id, int giver, int target, String title, String details, boolean offered) {
        this.id = id;
        altTypeId = giver;
        typeId = target;
        this.title = title;
        this.details = details;
        this.offered = offered;
    }

    // accepts an offered quest, or hands in a finished one
    public final void trigger() {
        DialogManager.getInstance().questAction((byte) (offered ? 0 : 1), (short) id);
    }

    // what the quest asks and how far it is
    public final void activate() {
        Game.showHint(details, title);
    }
}
