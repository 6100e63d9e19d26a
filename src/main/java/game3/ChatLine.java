package game3;

// A line of a conversation: align 0 on the left, 5 on the right (the player's own).
public final class ChatLine {
    public String text;
    public byte align;

    public ChatLine(String text, byte align) {
        this.text = text;
        this.align = align;
    }
}
