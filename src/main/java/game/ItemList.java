package game;

public final class ItemList
{
    public ListItem[] items;
}
