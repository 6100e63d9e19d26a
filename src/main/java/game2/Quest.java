package game2;

// A quest the server lists: offered by an NPC (offers), ready to hand in (turnIns), under way (inProgress) or finished (done).
public final class Quest {
    public static ObjectList offers = new ObjectList("quests offered");
    public static ObjectList turnIns = new ObjectList("quests to hand in");
    public static ObjectList inProgress = new ObjectList("quests under way");
    public static ObjectList done = new ObjectList("quests done");
    public int id;
    // the NPC that offers it, the NPC it leads to
    public int giverId, targetId;
    public String title, details;
    /**
     * The list it was made into; the constructor adds it there.
     */
    private final ObjectList list;

    public Quest(int id, int giver, int target, String title, String details, ObjectList list) {
        this.id = id;
        giverId = giver;
        targetId = target;
        this.title = title;
        this.details = details;
        this.list = list;
        list.add(this);
    }

    // what the quest asks; an offered one is accepted
    public final void showDetails() {
        // Only an offered quest sends the accept request; the text is shown either way.
        if (list == offers)
            NetClient.get().quest((byte) 0, (short) id);
        GameState.showMessage(title + ": " + details);
    }

    // hands in a finished quest; a done one shows what it was
    public final void complete() {
        // Only a quest in turnIns is handed in.
        if (list == turnIns)
            NetClient.get().quest((byte) 1, (short) id);
        else
            GameState.showMessage(title + ": " + details);
    }
}
