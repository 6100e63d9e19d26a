package game3;

// What the server has sent of the game's content: the player's skills (ItemInfo).
public final class Registry {
    public static ObjectList itemInfos = new ObjectList("itemInfos");
}
