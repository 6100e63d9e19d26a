package game;

// A quest (QUESTS): who gives it, to whom it is handed in, its title and details; the four lists of the player's quests.
public final class Quest
{
    public static ItemList available = new ItemList("offered"), inProgress = new ItemList("under way"), completable = new ItemList("to hand in"),
            deliverable = new ItemList("to deliver");
    public int id, giverId, targetId;
    public String title, details;

    public Quest(int id, int giverId, int targetId, String title, String details)
    {
        this.id = id;
        this.giverId = giverId;
        this.targetId = targetId;
        this.title = title;
        this.details = details;
    }

    // its details; one offered asks to be accepted (the left soft key)
    public final void show()
    {
        String text = title + "\n" + details;
        for (int i = 0; i < available.size(); i++)
            if (available.get(i) == this)
            {
                Game.confirm(text + "\n" + Constants.acceptHint, new Command(Constants.acceptText, Entity.ACCEPT_QUEST, id, Effects.player));
                return;
            }
        Game.showMessage(text);
    }

    // handed in
    public final void finish()
    {
        Requests.getInstance().quest((byte) 1, (short) id);
    }
}
