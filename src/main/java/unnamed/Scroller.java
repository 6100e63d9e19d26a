package unnamed;

// Base of the package's panels and bubbles; SpeechBubble is the one that builds today.
public class Scroller {
}
