package game2;

// A line of a chat conversation; style 5 is the player's own (drawn on the right).
public final class MessageLine {
    public final String text;
    public final byte style;

    public MessageLine(String text, byte style) {
        this.text = text;
        this.style = style;
    }
}
