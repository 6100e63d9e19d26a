package game;

// A line of a chat panel: its text and where it stands (0 left, 5 right: the player's own).
public final class ChatLine
{
    public String text;
    public byte align;

    public ChatLine(String text, byte align)
    {
        this.text = text;
        this.align = align;
    }
}
