package game3;

// A quest the server lists: offered by an NPC (offeredQuests), ready to hand in (questsToHandIn),
// under way (questsUnderWay) or done (questsDone).
public final class ScriptEntry {
    public static ObjectList offeredQuests = new ObjectList("quests offered");
    public static ObjectList questsToHandIn = new ObjectList("quests to hand in");
    public static ObjectList questsUnderWay = new ObjectList("quests under way");
    public static ObjectList questsDone = new ObjectList("quests done");
    public int id;
    // the NPC that offers it, the NPC it leads to
    public int giverId;
    public int targetNpcId;
    public String title;
    public String details;
    private boolean offered;

    /**
     * offered decides what acceptOrHandIn asks the server for.
     */
    public ScriptEntry(int id, int giver, int target, String title, String details, boolean offered) {
        this.id = id;
        giverId = giver;
        targetNpcId = target;
        this.title = title;
        this.details = details;
        this.offered = offered;
    }

    // accepts an offered quest, or hands in a finished one
    public final void acceptOrHandIn() {
        // An offered quest sends action 0, any other 1; only the id's low 16 bits go.
        Requests.getInstance().questAction((byte) (offered ? 0 : 1), (short) id);
    }

    // what the quest asks and how far it is
    public final void showDetails() {
        Game.showHint(details, title);
    }
}
