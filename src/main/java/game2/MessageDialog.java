/*
 * Sizes itself around the wrapped message, lets the text type out each frame and leaves
 * GameState.activeDialog when it is answered.
 */
package game2;

// A message box: its text types out (TypewriterText), a key first shows it all, then closes it; with a yes panel a question whose left soft key says yes.
public final class MessageDialog extends Widget {
    public final TypewriterText text = new TypewriterText();

    public MessageDialog(String message, Panel yes) {
        width = Math.min(GameState.screenWidth - 20, 200);
        left = GameState.centerX - width / 2;
        // This first layout at top 0 only counts the wrapped lines. The second, once top is known,
        // places them. 3 lines at lineHeight 12 make a height of 36 + 20 + 12 = 68.
        text.start(message, 0, left + 8, 0, width - 16, Font.standard);
        height = text.lines.length * GameState.lineHeight + 20 + GameState.lineHeight;
        top = GameState.centerY - height / 2;
        text.start(message, 0, left + 8, top + 8, width - 16, Font.standard);
        leftPanel = yes;
        if (yes != null)
            rightPanel = new Panel(Constants.backLabel, -1);
    }

    public final void update() {
        text.advance();
        if (leftPanel != null && GameState.keys[GameState.KEY_LEFT_SOFT]) {
            GameState.clearKeys();
            // Cleared before activate, so a yes panel with no listener of its own goes to the
            // current screen rather than back to this box.
            GameState.activeDialog = null;
            leftPanel.activate();
        } else if (GameState.keys[5] || GameState.keys[GameState.KEY_LEFT_SOFT] || GameState.keys[GameState.KEY_RIGHT_SOFT] || GameState.clicked) {
            GameState.clearKeys();
            GameState.clicked = false;
            // While the text is still typing, the press is only spent.
            if (text.isFinished())
                GameState.activeDialog = null;
        }
    }

    public final void draw(ScaledGraphics g) {
        WindowFrame.drawWindow(g, left, top, width, height, null);
        text.renderAligned(g, 2);
        if (leftPanel != null)
            renderOverlay(g);
        else
            Font.textFont.drawString(g, Constants.confirmLabel, GameState.centerX, top + height - GameState.lineHeight - 4, 2, true);
    }
}
