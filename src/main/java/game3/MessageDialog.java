/*
 * A modal message box centred on screen and sized to its wrapped text. update sends keys first to
 * the typing text, then to the buttons. handleAction removes the box from whichever Game slot
 * holds it and runs the yes button when that one is chosen.
 */
package game3;

// A message box: the text types out (TextScroller); a key first shows it all, then closes it.
// With a second button (cancelButton, left soft key) it is a yes/no question.
public final class MessageDialog extends Widget {
    private final TextScroller text = new TextScroller();
    private final String title;
    private final Button yes;

    public MessageDialog(String message, String title, Button close, Button yes) {
        this.title = title;
        this.yes = yes;
        width = Math.min(Game.screenWidth - 20, 200);
        left = Game.centerX - width / 2;
        // This first init only wraps the text to learn its line count, which sets the height and
        // so the top; the second init places the text at that real top.
        text.init(message, 0, left + 8, 0, width - 16, Font.normal);
        height = text.lines.length * Game.lineHeight + 30;
        top = Game.centerY - height / 2;
        text.init(message, 0, left + 8, top + 20, width - 16, Font.normal);
        button = close;
        // The -2 id given here is what handleAction checks to run the yes button.
        cancelButton = yes == null ? null : new Button(yes.label, -2);
        focus = cancelButton == null ? close : cancelButton;
    }

    public final void update() {
        text.advance();
        if (Game.keys[5] || Game.keys[Game.KEY_LEFT_SOFT] || Game.keys[Game.KEY_RIGHT_SOFT]) {
            // Until every line is shown, a key only completes the text, and resetting the keys
            // stops that same press from also firing a button.
            if (text.lineIndex < text.lines.length) {
                text.showAllOrRewind();
                Game.resetKeys();
                return;
            }
        }
        moveSelection();
        handleTouch();
    }

    public final void handleAction(int id, int param) {
        if (Game.prompt == this)
            Game.prompt = null;
        else if (Game.dialog == this)
            Game.dialog = null;
        if (id == -2) {
            Game.dialog = null;
            yes.activate();
        }
    }

    public final void draw(ScaledGraphics g) {
        Game.drawBackdrop(g);
        Util.drawPanel(g, left, top, width, height, title);
        text.draw(g);
        drawChildren(g);
    }
}
